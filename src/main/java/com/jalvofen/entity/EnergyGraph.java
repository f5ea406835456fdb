package com.jalvofen.entity;

/**
 * One point of an energy chart: a time label and its power. Same shape as PowerStationInfoGraph.
 */
public class EnergyGraph extends PowerStationInfoGraph {
}

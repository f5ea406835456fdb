/*
 * ORMLite entity for the table v4_local, holding one V4 device reading. Only fields marked with
 * DatabaseField are stored, through their getters and setters because of useGetSet. These include
 * sn, the PV and AC values, per-phase power, energy totals, mode and time. The register parts, the
 * split work-time and error halves, and the fault values are kept in memory only.
 */
package com.jalvofen.net.bean.ret;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Each instance is one row in v4_local.
 */
@DatabaseTable(tableName = "v4_local")
public class V4LocalRetBean extends BaseResponseBean {

    /**
     * ORMLite needs a no-argument constructor to create objects from rows.
     */
    public V4LocalRetBean() {
    }

    /**
     * Assigned by the database on insert and written back through setId.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    /**
     * register 0 (x0,t0,t1)
     */
    private byte x0;
    /**
     * x0 and t0t1 have no DatabaseField, so they are set while decoding but never stored.
     */
    private short t0t1;

    /**
     * serial number of the device.
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private String sn;

    /**
     * Inverter temperature
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float temperature;

    /**
     * pv voltage input from string 1
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float vpv1;

    /**
     * pv voltage input from string 2
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float vpv2;

    /**
     * pv current input from string 1
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float ipv1;

    /**
     * pv current input from string 2
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float ipv2;

    /**
     * rms of current for phase R
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float iac_r;

    /**
     * rms of current for phase S
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float iac_s;

    /**
     * rms of current for phase T
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float iac_t;

    /**
     * rms phase voltage for R
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float vac_r;

    /**
     * rms phase voltage for S
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float vac_s;

    /**
     * rms phase voltage for T
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float Vac_t;

    /**
     * grid frequency
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float fac;

    /**
     * 输出有功功率 R
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private short pac_r;

    /**
     * 输出有功功率 S
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private short pac_s;

    /**
     * 输出有功功率 T
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private short pac_t;

    /**
     * today production
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float e_today;

    /**
     * total production
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float e_total;

    /**
     * total work time 机器工作总时间
     */
    private short h_total_h;

    /**
     * Total work time is kept as a high half and a low half in two shorts. Neither half is stored,
     * and no combined value is built in this class.
     */
    private short h_total_l;

    /**
     * 运行模式
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private short mode;

    /**
     * GV 故障值
     */
    private float gv_faultvalue;

    /**
     * GF 故障值
     */
    private float gf_faultvalue;

    /**
     * GZ 故障值
     */
    private float gz_faultvalue;

    /**
     * TMP 故障值
     */
    private float tmp_faultvalue;

    /**
     * PV 故障值
     */
    private float pv_falutvalue;

    /**
     * GFCI 故障值
     */
    private float gfci_faultvalue;

    /**
     * 错误状态
     */
    private short error_msg_h;

    /**
     * The error state is also split into high and low shorts, and neither half is persisted.
     */
    private short error_msg_l;

    /**
     * Stored as an int; its unit is not set by this class.
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private int time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * In-memory register value only; it is absent from the table.
     */
    public byte getX0() {
        return x0;
    }

    public void setX0(byte x0) {
        this.x0 = x0;
    }

    /**
     * Holds t0 and t1 together in one short, as the register 0 comment describes.
     */
    public short getT0t1() {
        return t0t1;
    }

    public void setT0t1(short t0t1) {
        this.t0t1 = t0t1;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getVpv1() {
        return vpv1;
    }

    public void setVpv1(float vpv1) {
        this.vpv1 = vpv1;
    }

    public float getVpv2() {
        return vpv2;
    }

    public void setVpv2(float vpv2) {
        this.vpv2 = vpv2;
    }

    public float getIpv1() {
        return ipv1;
    }

    public void setIpv1(float ipv1) {
        this.ipv1 = ipv1;
    }

    public float getIpv2() {
        return ipv2;
    }

    public void setIpv2(float ipv2) {
        this.ipv2 = ipv2;
    }

    public float getIac_r() {
        return iac_r;
    }

    public void setIac_r(float iac_r) {
        this.iac_r = iac_r;
    }

    public float getIac_s() {
        return iac_s;
    }

    public void setIac_s(float iac_s) {
        this.iac_s = iac_s;
    }

    public float getIac_t() {
        return iac_t;
    }

    public void setIac_t(float iac_t) {
        this.iac_t = iac_t;
    }

    public float getVac_r() {
        return vac_r;
    }

    public void setVac_r(float vac_r) {
        this.vac_r = vac_r;
    }

    public float getVac_s() {
        return vac_s;
    }

    public void setVac_s(float vac_s) {
        this.vac_s = vac_s;
    }

    /**
     * The field is spelled Vac_t, so the accessors are getVac_t/setVac_t, the pair ORMLite calls
     * through useGetSet.
     */
    public float getVac_t() {
        return Vac_t;
    }

    /**
     * No "this." is needed because the field Vac_t and the parameter vac_t differ in case.
     */
    public void setVac_t(float vac_t) {
        Vac_t = vac_t;
    }

    public float getFac() {
        return fac;
    }

    public void setFac(float fac) {
        this.fac = fac;
    }

    /**
     * Per-phase power is held in a short, so any value must fit in -32768..32767.
     */
    public short getPac_r() {
        return pac_r;
    }

    public void setPac_r(short pac_r) {
        this.pac_r = pac_r;
    }

    public short getPac_s() {
        return pac_s;
    }

    public void setPac_s(short pac_s) {
        this.pac_s = pac_s;
    }

    public short getPac_t() {
        return pac_t;
    }

    public void setPac_t(short pac_t) {
        this.pac_t = pac_t;
    }

    public float getE_today() {
        return e_today;
    }

    public void setE_today(float e_today) {
        this.e_today = e_today;
    }

    public float getE_total() {
        return e_total;
    }

    public void setE_total(float e_total) {
        this.e_total = e_total;
    }

    /**
     * Together with getH_total_l, this returns the two halves of total work time unchanged.
     */
    public short getH_total_h() {
        return h_total_h;
    }

    public void setH_total_h(short h_total_h) {
        this.h_total_h = h_total_h;
    }

    public short getH_total_l() {
        return h_total_l;
    }

    public void setH_total_l(short h_total_l) {
        this.h_total_l = h_total_l;
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    /**
     * The fault-value accessors only move in-memory values; none of these fields is stored.
     */
    public float getGv_faultvalue() {
        return gv_faultvalue;
    }

    public void setGv_faultvalue(float gv_faultvalue) {
        this.gv_faultvalue = gv_faultvalue;
    }

    public float getGf_faultvalue() {
        return gf_faultvalue;
    }

    public void setGf_faultvalue(float gf_faultvalue) {
        this.gf_faultvalue = gf_faultvalue;
    }

    public float getGz_faultvalue() {
        return gz_faultvalue;
    }

    public void setGz_faultvalue(float gz_faultvalue) {
        this.gz_faultvalue = gz_faultvalue;
    }

    public float getTmp_faultvalue() {
        return tmp_faultvalue;
    }

    public void setTmp_faultvalue(float tmp_faultvalue) {
        this.tmp_faultvalue = tmp_faultvalue;
    }

    /**
     * The accessor spelling follows the field pv_falutvalue, so a rename must change the field and
     * both accessors together.
     */
    public float getPv_falutvalue() {
        return pv_falutvalue;
    }

    public void setPv_falutvalue(float pv_falutvalue) {
        this.pv_falutvalue = pv_falutvalue;
    }

    public float getGfci_faultvalue() {
        return gfci_faultvalue;
    }

    public void setGfci_faultvalue(float gfci_faultvalue) {
        this.gfci_faultvalue = gfci_faultvalue;
    }

    /**
     * Returns the high half of the split error state. setError_msg_h and the low-half pair simply
     * store what they are given.
     */
    public short getError_msg_h() {
        return error_msg_h;
    }

    public void setError_msg_h(short error_msg_h) {
        this.error_msg_h = error_msg_h;
    }

    public short getError_msg_l() {
        return error_msg_l;
    }

    public void setError_msg_l(short error_msg_l) {
        this.error_msg_l = error_msg_l;
    }

    /**
     * Returns the persisted time column, which ORMLite reads through this getter.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

/*
 * ORMLite entity mapped to the table lotto_local, holding one set of inverter readings as decoded
 * from a device reply. Every persisted field uses useGetSet, so ORMLite reads and writes values
 * through the matching getX/setX methods, and each accessor name must stay in step with its field
 * name. The id column is generated by the database.
 */
package com.jalvofen.net.bean.ret;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Each instance is one row in lotto_local.
 */
@DatabaseTable(tableName = "lotto_local")
public class LottoRetBean extends V5LocalRetBean {

    /**
     * ORMLite needs a no-argument constructor to create objects when reading rows.
     */
    public LottoRetBean() {
    }

    /**
     * 运行模式
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private short mode;

    /**
     * 错误消息
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private int error_message;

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
    private float vac_t;

    /**
     * grid frequency
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private float fac;

    /**
     * Ac output power
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private int p_total;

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
    @DatabaseField(useGetSet = true, canBeNull = true)
    private int h_total;

    /**
     * The database assigns this value on insert and ORMLite writes it back through setId.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    /**
     * Stored as plain text; no date format is enforced here.
     */
    @DatabaseField(useGetSet = true, canBeNull = true)
    private String dateTime;

    /**
     * Both accessors are used by ORMLite for the generated key, because of useGetSet.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessed by ORMLite when reading or writing the sn column; renaming this method would break
     * that mapping.
     */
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

    public float getVac_t() {
        return vac_t;
    }

    public void setVac_t(float vac_t) {
        this.vac_t = vac_t;
    }

    public float getFac() {
        return fac;
    }

    public void setFac(float fac) {
        this.fac = fac;
    }

    /**
     * An int, while the other electrical readings are floats, so fractional power values cannot be
     * kept.
     */
    public int getP_total() {
        return p_total;
    }

    public void setP_total(int p_total) {
        this.p_total = p_total;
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
     * Whole-number total work time held as one int, unlike the split high/low pair in
     * V4LocalRetBean.
     */
    public int getH_total() {
        return h_total;
    }

    public void setH_total(int h_total) {
        this.h_total = h_total;
    }

    /**
     * A short holds -32768..32767, which bounds any mode code stored here.
     */
    public short getMode() {
        return mode;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    /**
     * Error state kept as a single int column, unlike the two shorts used in V4LocalRetBean.
     */
    public int getError_message() {
        return error_message;
    }

    public void setError_message(int error_message) {
        this.error_message = error_message;
    }

    /**
     * Returns the stored text as written, with no parsing.
     */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}

/*
 * Turns one reply byte array into a LottoRetBean, choosing the result by array length. A 62-byte
 * reply is a full reading of temperature, photovoltaic, phase, line, frequency, energy, hours,
 * mode and error fields, with result "0". A 17-byte reply gives a bean with only result "1". A
 * null array returns null, and any other length throws OfflineReqErrorException with byte 2 as its
 * code.
 */
package com.jalvofen.net.netty.codec;

import com.jalvofen.exception.OfflineReqErrorException;
import com.jalvofen.net.bean.ret.LottoRetBean;
import com.jalvofen.net.netty.codec.base.ByteToJavaBeanDecoder;
import com.jalvofen.net.netty.responselistener.NettyResponseListener;
import com.jalvofen.util.BigDecimalUtil;
import com.jalvofen.util.Logger;
import com.jalvofen.util.MathUtil;
import com.jalvofen.util.StringUtil;

public class LottoRetDecoder
    extends ByteToJavaBeanDecoder<LottoRetBean>
{

    public LottoRetDecoder(final NettyResponseListener<LottoRetBean> nettyResponseListener) {
        super(nettyResponseListener);
    }

    @Override
    protected LottoRetBean parseToJavaBean(final byte[] ret)
        throws OfflineReqErrorException
    {
        Logger.d("recv: " + StringUtil.bytesToHexStrings(ret));
        final LottoRetBean responseBean;
        if (ret == null) {
            responseBean = null;
        } else {
            // Fields sit at fixed offsets: the serial in bytes 0 to 15, then two-byte and
            // four-byte values up to byte 61.
            if (ret.length == 62) {
                responseBean = new LottoRetBean();
                final byte[] sn = new byte[16];
                System.arraycopy(ret, 0, sn, 0, 16);
                // new String(bytes) decodes the serial with the platform default charset, and any
                // padding bytes stay in the string.
                responseBean.setSn(new String(sn));
                //温度
                final float temp = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[16], ret[17]), 10, 2);
                responseBean.setTemperature(temp);
                //光伏电压
                final float vpv1 = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[18], ret[19]), 10, 2);
                responseBean.setVpv1(vpv1);
                final float vpv2 = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[20], ret[21]), 10, 2);
                responseBean.setVpv2(vpv2);
                //光伏电流
                final float ipv1 = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[22], ret[23]), 10, 2);
                responseBean.setIpv1(ipv1);
                final float ipv2 = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[24], ret[25]), 10, 2);
                responseBean.setIpv2(ipv2);
                //相电流
                final float iacr = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[26], ret[27]), 10, 2);
                responseBean.setIac_r(iacr);
                final float iacs = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[28], ret[29]), 10, 2);
                responseBean.setIac_s(iacs);
                final float iact = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[30], ret[31]), 10, 2);
                responseBean.setIac_t(iact);
              //线电压
                final float vacr = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[32], ret[33]), 10, 2);
                responseBean.setVac_r(vacr);
                final float vacs = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[34], ret[35]), 10, 2);
                responseBean.setVac_s(vacs);
                final float vact = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[36], ret[37]), 10, 2);
                responseBean.setVac_t(vact);
              //频率
                final float fac = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[38], ret[39]), 100, 2);
                responseBean.setFac(fac);
              //总有功功率
                final int p_total = MathUtil.convertBytesToInt(ret[40], ret[41], ret[42], ret[43]);
                responseBean.setP_total(p_total);
              //今日发电量
                final float etoday = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[44], ret[45], ret[46], ret[47]), 100, 2);
                responseBean.setE_today(etoday);
              //总发电量
                final float etotal = BigDecimalUtil.divide(MathUtil.convertBytesToInt(ret[48], ret[49], ret[50], ret[51]), 10, 2);
                responseBean.setE_total(etotal);
              //总累计发电小时
                final int h_total = MathUtil.convertBytesToInt(ret[52], ret[53], ret[54], ret[55]);
                responseBean.setH_total(h_total);
              //机器运行状态
                final short mode = (short)(MathUtil.convertBytesToInt(ret[56], ret[57]));
                responseBean.setMode(mode);
              //错误信息代码
                final int error_message = MathUtil.convertBytesToInt(ret[58], ret[59], ret[60], ret[61]);
                responseBean.setError_message(error_message);
                // "0" marks a full reading, as opposed to the "1" set for a 17-byte reply.
                responseBean.setResult("0");
            } else {
                if (ret.length == 3) {
                    // A 3-byte reply is an error frame whose third byte is passed on as the error
                    // code.
                    throw new OfflineReqErrorException(ret[2], "获取风盘信息异常");
                } else {
                    if (ret.length == 17) {
                        responseBean = new LottoRetBean();
                        // A 17-byte reply carries no parsed fields; only the result is set.
                        responseBean.setResult("1");
                    } else {
                        // Every other length throws too, again using byte 2 as the code.
                        throw new OfflineReqErrorException(ret[2], "获取风盘信息异常");
                    }
                }
            }
        }
        return responseBean;
    }

}

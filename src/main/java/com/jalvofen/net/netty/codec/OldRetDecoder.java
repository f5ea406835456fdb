/*
 * Parses an 85-byte reply into a V4LocalRetBean. All other non-null lengths throw
 * OfflineReqErrorException with byte 2 as the code, and null returns null. The serial is read from
 * bytes 3 to 18, and each reading is built big-endian from fixed offsets. Some byte ranges between
 * fields are never read.
 */
package com.jalvofen.net.netty.codec;

import com.jalvofen.exception.OfflineReqErrorException;
import com.jalvofen.net.bean.ret.V4LocalRetBean;
import com.jalvofen.net.netty.codec.base.ByteToJavaBeanDecoder;
import com.jalvofen.net.netty.responselistener.NettyResponseListener;
import com.jalvofen.util.BigDecimalUtil;
import com.jalvofen.util.Logger;
import com.jalvofen.util.StringUtil;

public class OldRetDecoder
    extends ByteToJavaBeanDecoder<V4LocalRetBean>
{

    public OldRetDecoder(final NettyResponseListener<V4LocalRetBean> nettyResponseListener) {
        super(nettyResponseListener);
    }

    @Override
    protected V4LocalRetBean parseToJavaBean(final byte[] ret)
        throws OfflineReqErrorException
    {
        Logger.d("recv: " + StringUtil.bytesToHexStrings(ret));
        final V4LocalRetBean retBean;
        if (ret == null) {
            retBean = null;
        } else {
            if (ret.length == 85) {
                retBean = new V4LocalRetBean();
                retBean.setResult("0");
                final byte[] sn = new byte[16];
                System.arraycopy(ret, 3, sn, 0, 16);
                retBean.setSn(new String(sn));
                // low bytes are masked so they are read unsigned
                final int temp = ((ret[19]<<8)+(ret[20]&0xFF));
                retBean.setTemperature(BigDecimalUtil.divide(temp, 10, 2));
                final int vpv1 = ((ret[21]<<8)+(ret[22]&0xFF));
                retBean.setVpv1(BigDecimalUtil.divide(vpv1, 10, 2));
                final int vpv2 = ((ret[23]<<8)+(ret[24]&0xFF));
                retBean.setVpv2(BigDecimalUtil.divide(vpv2, 10, 2));
                // Bytes 25 and 26 are skipped before ipv1, and bytes 31 and 32 before iac_r.
                final int ipv1 = ((ret[27]<<8)+(ret[28]&0xFF));
                retBean.setIpv1(BigDecimalUtil.divide(ipv1, 10, 2));
                final int ipv2 = ((ret[29]<<8)+(ret[30]&0xFF));
                retBean.setIpv2(BigDecimalUtil.divide(ipv2, 10, 2));
                final int iac_r = ((ret[33]<<8)+(ret[34]&0xFF));
                retBean.setIac_r(BigDecimalUtil.divide(iac_r, 10, 2));
                final int iac_s = ((ret[35]<<8)+(ret[36]&0xFF));
                retBean.setIac_s(BigDecimalUtil.divide(iac_s, 10, 2));
                final int iac_t = ((ret[37]<<8)+(ret[38]&0xFF));
                retBean.setIac_t(BigDecimalUtil.divide(iac_t, 10, 2));
                final int vac_r = ((ret[39]<<8)+(ret[40]&0xFF));
                retBean.setVac_r(BigDecimalUtil.divide(vac_r, 10, 2));
                final int vac_s = ((ret[41]<<8)+(ret[42]&0xFF));
                retBean.setVac_s(BigDecimalUtil.divide(vac_s, 10, 2));
                final int vac_t = ((ret[43]<<8)+(ret[44]&0xFF));
                retBean.setVac_t(BigDecimalUtil.divide(vac_t, 10, 2));
                final int fac = ((ret[45]<<8)+(ret[46]&0xFF));
                float fac_now = BigDecimalUtil.divide(fac, 100, 2);
                // When byte 2 is 6 and the frequency is strictly between 0 and 10, it is scaled by
                // 10 more: a raw 500 gives 5.0, which is then stored as 50.0.
                if ((ret[2] == 6) && ((fac_now > 0) && (fac_now < 10))) {
                    fac_now = fac_now*10;
                    retBean.setFac(fac_now);
                } else {
                    retBean.setFac(fac_now);
                }
                // Phase powers are stored unscaled; the cast to short loses nothing because a
                // signed two-byte value already fits in that range.
                final int pac_r = ((ret[47]<<8)+(ret[48]&0xFF));
                retBean.setPac_r((short)pac_r);
                final int pac_s = ((ret[49]<<8)+(ret[50]&0xFF));
                retBean.setPac_s((short)pac_s);
                final int pac_t = ((ret[51]<<8)+(ret[52]&0xFF));
                retBean.setPac_t((short)pac_t);
                // Bytes 53 to 56 are skipped. Today's energy is two bytes divided by 100, so a raw
                // 1234 gives 12.34.
                final int e_today = ((ret[57]<<8)+(ret[58]&0xFF));
                retBean.setE_today(BigDecimalUtil.divide(e_today, 100, 2));
                // Four bytes, with only the top byte left signed: 00 00 04 D2 gives 1234, which
                // becomes 123.4 after dividing by 10.
                final int e_total = ((ret[59]<<24)+((ret[60]&0xFF)<<16)+((ret[61]&0xFF)<<8)+(ret[62]&0xFF));
                retBean.setE_total(BigDecimalUtil.divide(e_total, 10, 2));
            } else {
                // Any length other than 85 lands here, with byte 2 as the error code.
                throw new OfflineReqErrorException(ret[2], "获取风盘信息异常");
            }
        }
        return retBean;
    }

}

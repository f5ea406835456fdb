/*
 * Binds DbDao to LottoRetBean entities with Integer ids; the class passed in must be LottoRetBean.
 */
package com.jalvofen.db;

import android.content.Context;

import com.jalvofen.net.bean.ret.LottoRetBean;

public class LottoRetDao extends DbDao<LottoRetBean, Integer> {

	public LottoRetDao(Context context, Class<LottoRetBean> clazz) {
		super(context, clazz);
	}

}

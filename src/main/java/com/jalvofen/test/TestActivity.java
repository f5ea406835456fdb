/*
 * Test screen with two buttons that exercise lotto records over the offline API. One sends a lotto
 * info request to port 8899 and saves a successful reply through LottoRetDao. The other asks the
 * same DAO for every stored record.
 */
package com.jalvofen.test;

import android.app.Activity;

import com.jalvofen.R;
import com.jalvofen.db.LottoRetDao;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.net.api.OfflineApi;
import com.jalvofen.net.bean.ret.LottoRetBean;
import com.jalvofen.net.netty.OfflineBaseReqBean;
import com.jalvofen.net.netty.responselistener.AbsNettyResponseListener;
import com.jalvofen.util.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.test_activity)
public class TestActivity extends Activity {

	@Bean
	OfflineApi offlineApi;

	@AfterViews
	void afterView() {
	}

	@Click(R.id.btn_in)
	void on() {
		// The request goes to the current data logger, the one the offline search stored.
		offlineApi.getLottoInfo(new OfflineBaseReqBean(new DBManager(this).querycurrentinvertor_local().getIp(), 8899), new AbsNettyResponseListener<LottoRetBean>(TestActivity.this, false) {

			@Override
			public void onSuccess(LottoRetBean response) {
				super.onSuccess(response);
				// Only a reply whose result string equals "0" is saved. Any other reply is left
				// unsaved.
				if (response.getResult().equals("0")) {
					// The DAO is built on the application context rather than the activity, and
					// with the bean class it maps.
					LottoRetDao dao = new LottoRetDao(TestActivity.this.getApplicationContext(), LottoRetBean.class);
					dao.add(response);
				}
			}
		});
	}

	@Click(R.id.btn_o)
	void o() {
		LottoRetDao dao = new LottoRetDao(getApplicationContext(), LottoRetBean.class);
		dao.queryAllRecord();
		Logger.d("");
	}
}

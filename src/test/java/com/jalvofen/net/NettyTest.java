package com.jalvofen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.db.LottoRetDao;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.net.api.OfflineApi_;
import com.jalvofen.net.bean.ret.LottoRetBean;
import com.jalvofen.net.bean.ret.V4LocalRetBean;
import com.jalvofen.net.netty.OfflineBaseReqBean;
import com.jalvofen.net.netty.responselistener.AbsNettyResponseListener;
import com.jalvofen.test.TestActivity_;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Path B: TestActivity, OfflineApi and TcpManager (Netty) against the data logger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NettyTest {

	/** Stores the current logger as the search would, then opens the screen the manifest names. */
	private static Activity testScreen(String ip) {
		InvertorBean logger = new InvertorBean();
		logger.gatewaySN = "1612345678";
		logger.ip = ip;
		new DBManager(RuntimeEnvironment.getApplication()).addcurrentinvertor(logger);
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), TestActivity_.class));
	}

	private static List<LottoRetBean> stored(Activity screen) {
		return new LottoRetDao(screen.getApplicationContext(), LottoRetBean.class).queryAllRecord();
	}

	/** Clicks btn_in and waits until the reply is stored. */
	private static List<LottoRetBean> readLotto(Activity screen) {
		int before = stored(screen).size();
		screen.findViewById(R.id.btn_in).performClick();
		assertTrue(Screens.waitUntil(() -> stored(screen).size() > before, 10000));
		return stored(screen);
	}

	@Test
	public void btnInStoresTheLoggersV5Readings() {
		StandIns.device();
		List<LottoRetBean> rows = readLotto(testScreen("127.0.0.1"));
		LottoRetBean row = rows.get(rows.size() - 1);
		assertTrue(row.getSn(), row.getSn().matches("JV[35]K00000000000[12]"));
		assertEquals(50.0f, row.getFac(), 0.001f);
		assertEquals(230.0f, row.getVac_t(), 0.001f);
		assertTrue(row.getE_total() > row.getE_today());
		assertTrue(row.getH_total() > 0);
	}

	@Test
	public void getV4InfoHandsTheOldReplyToTheListener() {
		StandIns.device();
		Activity screen = testScreen("127.0.0.1");
		AtomicReference<V4LocalRetBean> received = new AtomicReference<>();
		OfflineApi_.getInstance_(screen).getV4Info(new OfflineBaseReqBean("127.0.0.1", 8899),
				new AbsNettyResponseListener<V4LocalRetBean>(screen, false) {
					@Override
					public void onSuccess(V4LocalRetBean response) {
						received.set(response);
					}
				});
		assertTrue(Screens.waitUntil(() -> received.get() != null, 10000));
		V4LocalRetBean bean = received.get();
		assertEquals("0", bean.getResult());
		assertTrue(bean.getSn(), bean.getSn().matches("JV[35]K00000000000[12]"));
		assertEquals(230.0f, bean.getVac_r(), 0.001f);
		assertEquals(50.0f, bean.getFac(), 0.001f);
	}

	/** Binds port 8899 on a free loopback address other than the stand-in's. */
	private static ServerSocket silentLogger() throws Exception {
		for (int tries = 0;; tries++) {
			ServerSocket socket = new ServerSocket();
			try {
				socket.bind(new InetSocketAddress("127.0.0." + (2 + (int) (Math.random() * 250)), 8899));
				return socket;
			} catch (java.io.IOException e) {
				socket.close();
				if (tries > 10)
					throw e;
			}
		}
	}

	@Test
	public void withNoReplyTheIdleTimeoutReachesTheListener() throws Exception {
		// A logger that never answers: the kernel completes the connection on the listening socket,
		// and nothing reads or writes. It has a loopback address of its own (port 8899 is fixed in
		// TcpManager); the address differs per run, so no cached channel is reused.
		try (ServerSocket silent = silentLogger()) {
			String ip = silent.getInetAddress().getHostAddress();
			Activity screen = testScreen(ip);
			int before = stored(screen).size();
			ShadowToast.reset();
			long start = System.currentTimeMillis();
			screen.findViewById(R.id.btn_in).performClick();
			assertTrue(Screens.waitUntil(() -> "异常".equals(ShadowToast.getTextOfLatestToast()), 15000));
			// the listener's toast came from the 10 s idle timeout, not from a failed connection
			assertTrue(System.currentTimeMillis() - start >= 9500);
			assertEquals(before, stored(screen).size());
		}
	}

	@Test
	public void aConnectionTheLoggerResetsReachesTheListener() throws Exception {
		try (ServerSocket resetting = silentLogger()) {
			String ip = resetting.getInetAddress().getHostAddress();
			Activity screen = testScreen(ip);
			AtomicReference<Throwable> failure = new AtomicReference<>();
			OfflineApi_.getInstance_(screen).getLottoInfo(new OfflineBaseReqBean(ip, 8899),
					new AbsNettyResponseListener<LottoRetBean>(screen, false) {
						@Override
						public void onException(Throwable e) {
							failure.set(e);
						}
					});
			try (Socket socket = resetting.accept()) {
				assertTrue(Screens.waitUntil(() -> {
					try {
						return socket.getInputStream().available() > 0;
					} catch (IOException e) {
						return false;
					}
				}, 5000));
				// the logger drops the connection at once, before the 10 s idle timeout
				socket.setSoLinger(true, 0);
			}
			assertTrue(Screens.waitUntil(() -> failure.get() != null, 5000));
			assertTrue(String.valueOf(failure.get()), failure.get() instanceof IOException);
		}
	}

	private static long idleTimers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Hashed wheel timer")).count();
	}

	@Test
	public void repeatedReadsStartNoTimerThreadEach() {
		StandIns.device();
		Activity screen = testScreen("127.0.0.1");
		readLotto(screen);
		long timers = idleTimers();
		readLotto(screen);
		readLotto(screen);
		readLotto(screen);
		assertEquals(timers, idleTimers());
	}
}

/*
 * Stand-in for the inverters' Wi-Fi data logger, which can't be had here. A plain working program, written
 * from the app's callers (Udpthread, TcpThread/DataParse, TcpManager with DecoderV4/DecoderV5): it is not the
 * device's firmware. It listens only on this machine.
 *
 *   java stubs/device/DataLogger.java [address]      (address: where TCP listens, default 127.0.0.1)
 *
 * UDP 48899: to "WIFIKIT-214028-READ" it answers "<its ip>,<mac>,<decimal serial>".
 * TCP 8899:  keeps the connection open; to each 16-byte V4 request (68 02 41 B1 ...) it answers one 99-byte V4
 *            reply, and to a V5 frame (A5 ...) one V5 reply with the 14-byte prefix and the 62-byte payload.
 * Every reply is computed from its simulated inverters: power follows the time of day, today's energy is the
 * integral of that power since sunrise, the total adds whole days, and the error word carries each inverter's
 * fault bits. Replies take turns among the inverters.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;

public class DataLogger {
	static final long SERIAL = 1612345678L;
	static final String MAC = "ACCF23A1B2C3";
	static final Inverter[] INVERTERS = {
			new Inverter("JV3K000000000001", 3000, 0),
			new Inverter("JV5K000000000002", 5000, 0x10) };
	static final AtomicInteger turn = new AtomicInteger();

	/** One simulated inverter: its serial, peak AC power (W) and the fault bits of its error word. */
	record Inverter(String sn, int peakWatts, long faultBits) {
		/** AC power in watts: a sine from 06:00 to 18:00, nothing at night. */
		double power(double hour) {
			return hour <= 6 || hour >= 18 ? 0 : peakWatts * Math.sin(Math.PI * (hour - 6) / 12);
		}

		/** Energy in kWh made between 06:00 and the given hour: the integral of power(). */
		double energyToday(double hour) {
			double h = Math.max(6, Math.min(18, hour));
			return peakWatts / 1000.0 * 12 / Math.PI * (1 - Math.cos(Math.PI * (h - 6) / 12));
		}

		double energyTotal(LocalDateTime now) {
			double fullDay = energyToday(18);
			return fullDay * (now.getDayOfYear() + 365 * (now.getYear() - 2020)) + energyToday(hour(now));
		}
	}

	static double hour(LocalDateTime t) {
		return t.getHour() + t.getMinute() / 60.0 + t.getSecond() / 3600.0;
	}

	public static void main(String[] args) throws Exception {
		InetAddress address = InetAddress.getByName(args.length > 0 ? args[0] : "127.0.0.1");
		Thread udp = new Thread(() -> discovery(address));
		udp.setDaemon(true);
		udp.start();
		try (ServerSocket server = new ServerSocket()) {
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(address, 8899));
			System.out.println("data logger " + SERIAL + " on " + address.getHostAddress() + ": UDP 48899, TCP 8899");
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
	}

	/** Answers the search broadcast, which the phone sends to its /24's broadcast address. */
	static void discovery(InetAddress address) {
		try (DatagramSocket socket = new DatagramSocket(null)) {
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(48899));
			byte[] buffer = new byte[256];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).trim();
				if (!packet.getAddress().isLoopbackAddress() || !text.equals("WIFIKIT-214028-READ")) {
					continue;
				}
				byte[] reply = (address.getHostAddress() + "," + MAC + "," + SERIAL).getBytes(StandardCharsets.US_ASCII);
				socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads frames off one connection and answers each, until the phone closes it. */
	static void serve(Socket socket) {
		try (socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
			int start;
			while ((start = in.read()) != -1) {
				if (start == 0x68) {
					byte[] rest = in.readNBytes(15);
					if (rest.length < 15) {
						return;
					}
					out.write(v4Reply(next()));
				} else if (start == 0xA5) {
					byte[] head = in.readNBytes(10);
					if (head.length < 10) {
						return;
					}
					int length = (head[0] & 0xFF) | (head[1] & 0xFF) << 8;
					in.readNBytes(length + 2);
					out.write(v5Reply(next(), head[4], head[5]));
				} else {
					continue;
				}
				out.flush();
			}
		} catch (IOException e) {
			System.out.println("connection closed: " + e.getMessage());
		}
	}

	static Inverter next() {
		return INVERTERS[Math.floorMod(turn.getAndIncrement(), INVERTERS.length)];
	}

	/** The 62 readings of one inverter, as the V5 payload (big-endian) lays them out. */
	static byte[] readings(Inverter inverter, boolean v4) {
		LocalDateTime now = LocalDateTime.now();
		double watts = inverter.power(hour(now));
		double vpv = watts > 0 ? 300 + watts / 50 : 0;
		double ipv = watts > 0 ? watts / vpv : 0;
		double vac = 230.0;
		double iac = watts / 3 / vac;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes(inverter.sn().getBytes(StandardCharsets.US_ASCII));
		u16(b, 350 + (int) (watts / 20)); // temperature, 0.1 °C
		u16(b, (int) (vpv * 10));
		u16(b, (int) (vpv * 10));
		if (v4) {
			u16(b, 0); // PV3 voltage
		}
		u16(b, (int) (ipv * 5));
		u16(b, (int) (ipv * 5));
		if (v4) {
			u16(b, 0); // PV3 current
		}
		for (int phase = 0; phase < 3; phase++) {
			u16(b, (int) (iac * 10));
		}
		for (int phase = 0; phase < 3; phase++) {
			u16(b, (int) (vac * 10));
		}
		u16(b, 5000); // 50.00 Hz
		if (v4) {
			for (int phase = 0; phase < 3; phase++) {
				u16(b, (int) (watts / 3));
			}
			u32(b, 0);
			u16(b, (int) Math.round(inverter.energyToday(hour(now)) * 100));
		} else {
			u32(b, (int) watts);
			u32(b, Math.round(inverter.energyToday(hour(now)) * 100));
		}
		u32(b, Math.round(inverter.energyTotal(now) * 10));
		u32(b, Math.round(inverter.energyTotal(now) / (inverter.peakWatts() / 1000.0))); // hours in operation
		u16(b, watts > 0 ? 1 : 0); // mode: 1 = producing
		if (v4) {
			b.writeBytes(new byte[12]); // the fault values of each kind
		}
		u32(b, inverter.faultBits());
		return b.toByteArray();
	}

	/** 68 55 ctrl target source, then 81 00 06 and the readings, checksum, 16: 99 bytes. */
	static byte[] v4Reply(Inverter inverter) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0x68);
		b.write(0x55);
		b.write(0xB1);
		b.write(0x41);
		u32le(b, SERIAL);
		u32le(b, SERIAL);
		b.write(0x81);
		b.write(0x00);
		b.write(0x06);
		b.writeBytes(readings(inverter, true));
		return close(b, 0x16);
	}

	/** A5 len ctrl serial loggerSN, the 14-byte prefix, the 62-byte payload, checksum, 15. */
	static byte[] v5Reply(Inverter inverter, byte serialLow, byte serialHigh) {
		byte[] payload = readings(inverter, false);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0xA5);
		int length = 14 + payload.length;
		b.write(length & 0xFF);
		b.write(length >> 8);
		b.write(0x10);
		b.write(0x15);
		b.write(serialLow);
		b.write(serialHigh);
		u32le(b, SERIAL);
		b.write(0x01); // frame type
		b.write(0x01); // status
		long seconds = System.currentTimeMillis() / 1000;
		u32le(b, seconds);
		u32le(b, seconds % 86400);
		u32le(b, seconds);
		b.writeBytes(payload);
		return close(b, 0x15);
	}

	static byte[] close(ByteArrayOutputStream b, int end) {
		byte[] bytes = b.toByteArray();
		int sum = 0;
		for (int i = 1; i < bytes.length; i++) {
			sum += bytes[i] & 0xFF;
		}
		b.write(sum & 0xFF);
		b.write(end);
		return b.toByteArray();
	}

	static void u16(ByteArrayOutputStream b, int v) {
		b.write(v >> 8 & 0xFF);
		b.write(v & 0xFF);
	}

	static void u32(ByteArrayOutputStream b, long v) {
		u16(b, (int) (v >> 16 & 0xFFFF));
		u16(b, (int) (v & 0xFFFF));
	}

	static void u32le(ByteArrayOutputStream b, long v) {
		for (int i = 0; i < 4; i++) {
			b.write((int) (v >> 8 * i & 0xFF));
		}
	}
}

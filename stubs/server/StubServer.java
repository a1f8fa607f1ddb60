/*
 * Stub server: a stand-in for the remote services the app calls, on one port of this machine.
 * - /remote/DDCAPI: the DDCAPI Hessian service (StubDDCAPI);
 * - /Service.asmx/GetInformation: the JSON web service (RegUpdUserInfo, GetFeedBack);
 * - /update/version.json and /update/app.apk: the update check and the package download;
 * - /images/...: the feedback photos.
 * Its data is stubs/server/data.json (folder: system property zendetro.stub.dir); changes go to a
 * working copy (system property zendetro.stub.work, else stub-data.json in the build folder), made
 * afresh at every start.
 */
package server;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianInputFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.service.DDCAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub server. Start it with {@link #start(int)} (tests) or {@link #main(String[])}.
 */
public class StubServer {

	/** Servers started in this process, by port, so that a new start replaces an old one. */
	private static final Map<Integer, StubServer> RUNNING = new HashMap<Integer, StubServer>();

	/**
	 * The form fields of GetInformation; a field ends where "&" starts another of these.
	 */
	private static final String FIELD_END = "(?=&(?:username|password|reqData)=|$)";

	private final HttpServer http;
	private final StubData data;
	private final HessianSkeleton ddcapi;
	private final Path dir;

	private StubServer(int port) throws IOException {
		dir = Paths.get(System.getProperty("zendetro.stub.dir", "stubs/server"));
		String work = System.getProperty("zendetro.stub.work");
		data = StubData.load(dir.resolve("data.json"), work != null ? Paths.get(work) : defaultWorkFile());
		ddcapi = new HessianSkeleton(new StubDDCAPI(data), DDCAPI.class);
		http = startHttp(port);
	}

	private HttpServer startHttp(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/remote/DDCAPI", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				hessian(ex);
			}
		});
		http.createContext("/Service.asmx/GetInformation", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				getInformation(ex);
			}
		});
		http.createContext("/update/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				update(ex);
			}
		});
		http.createContext("/images/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				image(ex);
			}
		});
		http.start();
		return http;
	}

	/**
	 * Starts a server on 127.0.0.1:port with a fresh working copy of the data. A server that this
	 * process started on the same port is stopped first.
	 */
	public static synchronized StubServer start(int port) throws IOException {
		StubServer old = RUNNING.remove(port);
		if (old != null) {
			old.stop();
		}
		StubServer server = new StubServer(port);
		RUNNING.put(port, server);
		StubDDCAPI.LOG.info("stub server listening on http://127.0.0.1:" + port);
		return server;
	}

	public void stop() {
		synchronized (StubServer.class) {
			RUNNING.remove(http.getAddress().getPort(), this);
		}
		http.stop(0);
	}

	/**
	 * Port: the first argument, else the system property zendetro.stub.port, else 8091.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("zendetro.stub.port", 8091);
		start(port);
	}

	/** stub-data.json beside the classes folder (the build folder), else in the temp folder. */
	private static Path defaultWorkFile() {
		try {
			Path classes = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (Files.isDirectory(classes) && classes.getParent() != null) {
				return classes.getParent().resolve("stub-data.json");
			}
		} catch (Exception e) {
			// no code source: use the temp folder
		}
		return Paths.get(System.getProperty("java.io.tmpdir"), "stub-data.json");
	}

	private void hessian(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "Hessian requires POST".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			// The app's call is Hessian 1 (it asks for a Hessian 1 reply), but this hessian client
			// reads every reply body with Hessian2Input, so the reply is Hessian 2 whatever the call.
			AbstractHessianInput call;
			if (new HessianInputFactory().readHeader(in).isCall2()) {
				call = new Hessian2Input(in);
				call.readCall();
			} else {
				call = new HessianInput(in);
			}
			Hessian2Output reply = new Hessian2Output(out);
			ddcapi.invoke(call, reply);
			reply.close();
		} catch (Exception e) {
			StubDDCAPI.LOG.warning("Hessian call failed: " + e);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/x-hessian", out.toByteArray());
	}

	/**
	 * POST with the form fields username, password and reqData={"Info":[{"MethodName":...}]}.
	 */
	private void getInformation(HttpExchange ex) throws IOException {
		String body;
		try (InputStream in = ex.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JsonObject info;
		try {
			info = JsonParser.parseString(formField(body, "reqData")).getAsJsonObject()
					.getAsJsonArray("Info").get(0).getAsJsonObject();
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain; charset=utf-8", ("bad reqData: " + e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String method = str(info, "MethodName");
		String answer;
		String type = "application/json; charset=utf-8";
		synchronized (data) {
			if ("RegUpdUserInfo".equals(method)) {
				answer = regUpdUserInfo(info);
				type = "text/plain; charset=utf-8";
			} else if ("GetFeedBack".equals(method)) {
				List<StubData.Feedback> items = data.feedback.get(str(info, "maincardno"));
				answer = new Gson().toJson(items != null ? items : new ArrayList<StubData.Feedback>());
			} else {
				send(ex, 400, "text/plain; charset=utf-8", ("unknown MethodName: " + method).getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		StubDDCAPI.LOG.info(method + " -> " + answer);
		send(ex, 200, type, answer.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Registers a user with a car (userPass set, RegistrationActivity) or updates the binding of a
	 * registered car (userPass empty, CarSettingActivity; the car is found by its UIM number keyid).
	 * Codes: 1 done, 2 terminal not known, 3 information incomplete or terminal bound to another
	 * car, 4 UIM number not registered (it cannot be changed), 5 not stored, 6 UIM number taken,
	 * 7 phone number taken, 8 plate differs from the registered one (it cannot be changed).
	 */
	private String regUpdUserInfo(JsonObject info) {
		String phone = str(info, "maincardno");
		String keyId = str(info, "keyid");
		String pass = str(info, "userPass");
		String carNo = str(info, "carno");
		String terminal = str(info, "comesolarid");
		if (phone.isEmpty() || keyId.isEmpty() || carNo.isEmpty() || terminal.isEmpty()) {
			return "3";
		}
		if (!data.terminals.contains(terminal)) {
			return "2";
		}
		HCarInfo bound = data.carByTerminal(terminal);
		if (!pass.isEmpty()) {
			if (data.user(phone) != null) {
				return "7";
			}
			if (data.car(keyId) != null) {
				return "6";
			}
			if (bound != null) {
				return "3";
			}
			StubData.User user = new StubData.User();
			user.phone = phone;
			user.password = pass;
			data.users.add(user);
			int id = 0;
			for (HCarInfo c : data.cars) {
				id = Math.max(id, Integer.parseInt(c.getCarId()));
			}
			HCarInfo car = new HCarInfo();
			car.setCarId(String.valueOf(id + 1));
			car.setKeyId(keyId);
			car.setCarNo(carNo);
			car.setComeSolarid(terminal);
			car.setMainCardno(phone);
			// No position has been received yet: the terminal is offline since now.
			car.setLastTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			car.setAddress("");
			data.cars.add(car);
		} else {
			HCarInfo car = data.car(keyId);
			if (car == null) {
				return "4";
			}
			if (!car.getCarNo().equals(carNo)) {
				return "8";
			}
			if (bound != null && bound != car) {
				return "3";
			}
			String owner = car.getMainCardno();
			if (!phone.equals(owner)) {
				// The owner's phone number changes: the user and all the user's cars and feedback
				// move to the new number.
				if (data.user(phone) != null) {
					return "7";
				}
				StubData.User user = data.user(owner);
				if (user != null) {
					user.phone = phone;
				}
				for (HCarInfo c : data.cars) {
					if (owner.equals(c.getMainCardno())) {
						c.setMainCardno(phone);
					}
				}
				List<StubData.Feedback> items = data.feedback.remove(owner);
				if (items != null) {
					data.feedback.put(phone, items);
				}
			}
			car.setComeSolarid(terminal);
		}
		try {
			data.save();
		} catch (IOException e) {
			StubDDCAPI.LOG.warning("data not stored: " + e);
			return "5";
		}
		return "1";
	}

	/** GET version.json (built from the data's update entry) or app.apk (its package file). */
	private void update(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/update/version.json")) {
			JsonObject v = new JsonObject();
			synchronized (data) {
				v.addProperty("verCode", data.update.verCode);
				v.addProperty("verName", data.update.verName);
				v.addProperty("versionInfo", data.update.versionInfo);
			}
			send(ex, 200, "application/json; charset=utf-8", v.toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/update/app.apk")) {
			sendFile(ex, dir.resolve(data.update.apk), "application/vnd.android.package-archive");
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** GET a file under the images folder of the data folder. */
	private void image(HttpExchange ex) throws IOException {
		Path root = dir.resolve("images").toAbsolutePath().normalize();
		Path file = root.resolve(ex.getRequestURI().getPath().substring("/images/".length())).normalize();
		if (!file.startsWith(root)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		sendFile(ex, file, file.toString().endsWith(".png") ? "image/png" : "image/jpeg");
	}

	private static void sendFile(HttpExchange ex, Path file, String type) throws IOException {
		if (!Files.isRegularFile(file)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, type, Files.readAllBytes(file));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * A form field of body; URL-decoded unless it is raw JSON. Empty when absent.
	 */
	static String formField(String body, String name) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=(.*?)" + FIELD_END, Pattern.DOTALL).matcher(body);
		if (!m.find()) {
			return "";
		}
		String value = m.group(1);
		if (value.startsWith("{") || value.startsWith("[")) {
			return value;
		}
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}
}

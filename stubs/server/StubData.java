/*
 * Stub server (stand-in for the remote services): the data it answers from. Stands in for the
 * database behind the DDCAPI Hessian service and the JSON web service. It is read from
 * stubs/server/data.json, and every change is written to a working copy, so the tracked file stays
 * as it is.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendetro.r2.bean.hessian.HAlarmInfo;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.bean.hessian.HCarMsg;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users, cars, track points, alarms and feedback of the stub server, as held in data.json.
 */
class StubData {

	/** Alarm dates are written in this form in the data file. */
	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.setPrettyPrinting().create();

	/** The password that resetPwd sets and that checkUser answers with 120. */
	String initialPassword;
	Update update;
	/** Terminal ids known to the service; a car can only be bound to one of these. */
	List<String> terminals = new ArrayList<String>();
	List<User> users = new ArrayList<User>();
	List<HCarInfo> cars = new ArrayList<HCarInfo>();
	List<HCarMsg> tracks = new ArrayList<HCarMsg>();
	List<HAlarmInfo> alarms = new ArrayList<HAlarmInfo>();
	/** Feedback items by the phone number of the user who gave them. */
	Map<String, List<Feedback>> feedback = new LinkedHashMap<String, List<Feedback>>();

	/** The working copy that changes are written to. */
	private transient Path file;

	/** A user: the phone number is the user name; the password is kept as the MD5 the app sends. */
	static class User {
		String phone;
		String password;
	}

	/** The version offered by the update check, and the package file under the data folder. */
	static class Update {
		String verCode;
		String verName;
		String versionInfo;
		String apk;
	}

	/** A feedback item; the field names are the JSON service's (the app's FeedBack). */
	static class Feedback {
		String FdId;
		String Content;
		String FeedTime;
		String Photos;
		String ReplyTime;
		String Comments;
		String Status;
	}

	/**
	 * Copies the source file to the working copy and reads it.
	 */
	static StubData load(Path source, Path work) throws IOException {
		if (work.getParent() != null) {
			Files.createDirectories(work.getParent());
		}
		Files.copy(source, work, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		try (Reader in = Files.newBufferedReader(work, StandardCharsets.UTF_8)) {
			StubData data = GSON.fromJson(in, StubData.class);
			data.file = work;
			return data;
		}
	}

	/**
	 * Writes the data back to the working copy.
	 */
	void save() throws IOException {
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			GSON.toJson(this, out);
		}
	}

	User user(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The car with the given UIM card number (keyId). */
	HCarInfo car(String keyId) {
		for (HCarInfo c : cars) {
			if (c.getKeyId().equals(keyId)) {
				return c;
			}
		}
		return null;
	}

	/** The car bound to the given terminal. */
	HCarInfo carByTerminal(String terminal) {
		for (HCarInfo c : cars) {
			if (terminal.equals(c.getComeSolarid())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The lower-case hex MD5 of a text, as the app sends passwords.
	 */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

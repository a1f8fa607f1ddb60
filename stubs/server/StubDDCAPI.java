/*
 * Stub server (stand-in for the remote services): the DDCAPI Hessian service that the app reaches
 * at R.string.remoteURL. It answers from StubData, with the codes the app's callers read.
 */
package server;

import com.zendetro.r2.bean.hessian.AlarmInfoDomain;
import com.zendetro.r2.bean.hessian.HAlarmInfo;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.bean.hessian.HCarMsg;
import com.zendetro.r2.service.DDCAPI;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The server side of DDCAPI.
 */
class StubDDCAPI implements DDCAPI {

	static final Logger LOG = Logger.getLogger("server.StubServer");

	/** Wrong passwords allowed within LOCK_MINUTES before checkUser answers 123. */
	private static final int LOCK_TRIES = 5;
	private static final long LOCK_MINUTES = 30;
	/** How long a verification code can be used. */
	private static final long CODE_MINUTES = 10;

	private final StubData data;
	/** Times of the recent wrong passwords, by user name. */
	private final Map<String, Deque<Long>> failures = new HashMap<String, Deque<Long>>();
	/** The last code sent to each phone, with the time it was sent. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();
	private final SecureRandom random = new SecureRandom();

	StubDDCAPI(StubData data) {
		this.data = data;
	}

	/**
	 * 1 signed in, 0 wrong user or password, -1 user or password empty, 120 the password is the
	 * initial one, 123 after LOCK_TRIES wrong passwords within LOCK_MINUTES. userPwd is the MD5 of the
	 * password; the DES text desPwd is not needed to check it and is not read.
	 */
	@Override
	public int checkUser(String userName, String userPwd, String desPwd) {
		synchronized (data) {
			if (isEmpty(userName) || isEmpty(userPwd)) {
				return -1;
			}
			long now = System.currentTimeMillis();
			Deque<Long> tries = failures.get(userName);
			if (tries == null) {
				tries = new ArrayDeque<Long>();
				failures.put(userName, tries);
			}
			while (!tries.isEmpty() && now - tries.peekFirst() > LOCK_MINUTES * 60000) {
				tries.removeFirst();
			}
			if (tries.size() >= LOCK_TRIES) {
				return 123;
			}
			StubData.User user = data.user(userName);
			if (user == null || !user.password.equalsIgnoreCase(userPwd)) {
				tries.addLast(now);
				return 0;
			}
			tries.clear();
			if (user.password.equalsIgnoreCase(StubData.md5(data.initialPassword))) {
				return 120;
			}
			return 1;
		}
	}

	/**
	 * ChangePwd sends the old password as typed and the new one as its MD5. 1 changed, 0 unknown
	 * user or wrong old password, -1 a parameter empty, 2 the change could not be stored.
	 */
	@Override
	public int changePwd(String username, String userpwd, String newpwd) {
		synchronized (data) {
			if (isEmpty(username) || isEmpty(userpwd) || isEmpty(newpwd)) {
				return -1;
			}
			StubData.User user = data.user(username);
			if (user == null || !user.password.equalsIgnoreCase(StubData.md5(userpwd))) {
				return 0;
			}
			user.password = newpwd;
			return save() ? 1 : 2;
		}
	}

	/** The cars whose main card number is the user's phone number. */
	@Override
	public List<HCarInfo> getCarList(String parentId) {
		synchronized (data) {
			List<HCarInfo> list = new ArrayList<HCarInfo>();
			for (HCarInfo car : data.cars) {
				if (car.getMainCardno().equals(parentId)) {
					list.add(car);
				}
			}
			return list;
		}
	}

	/**
	 * The track points of the car from beginTime to endTime ("yyyy-MM-dd HH:mm:ss", as History
	 * sends them), oldest first; msgTime is "yyyyMMddHHmmss".
	 */
	@Override
	public List<HCarMsg> getHistory(String keyId, String beginTime, String endTime) {
		synchronized (data) {
			List<HCarMsg> list = new ArrayList<HCarMsg>();
			Date begin = parse(beginTime);
			Date end = parse(endTime);
			if (begin == null || end == null) {
				return list;
			}
			for (HCarMsg msg : data.tracks) {
				Date time = parse(msg.getMsgTime());
				if (msg.getKeyId().equals(keyId) && time != null && !time.before(begin) && !time.after(end)) {
					list.add(msg);
				}
			}
			Collections.sort(list, new Comparator<HCarMsg>() {
				@Override
				public int compare(HCarMsg a, HCarMsg b) {
					return a.getMsgTime().compareTo(b.getMsgTime());
				}
			});
			return list;
		}
	}

	/** The car with its last position, or null for an unknown keyId. */
	@Override
	public HCarInfo getTracker(String keyId) {
		synchronized (data) {
			return data.car(keyId);
		}
	}

	/** All alarms of the car, newest first. */
	@Override
	public List<HAlarmInfo> getAlarm(String keyId) {
		synchronized (data) {
			return alarmsOf(keyId, null, null);
		}
	}

	/** The alarms of the car from beginTime to endTime ("yyyy-MM-dd HH:mm:ss"), newest first. */
	@Override
	public List<HAlarmInfo> getAlarmByKeyid(String keyId, String beginTime, String endTime) {
		synchronized (data) {
			Date begin = parse(beginTime);
			Date end = parse(endTime);
			if (begin == null || end == null) {
				return new ArrayList<HAlarmInfo>();
			}
			return alarmsOf(keyId, begin, end);
		}
	}

	/** Page pageNo (from 1) of the car's alarms, newest first, with the number of all its alarms. */
	@Override
	public AlarmInfoDomain getAlarmByPage(String keyId, int pageNo, int pageSize) {
		synchronized (data) {
			List<HAlarmInfo> all = alarmsOf(keyId, null, null);
			int from = Math.min(Math.max(pageNo - 1, 0) * Math.max(pageSize, 0), all.size());
			int to = Math.min(from + Math.max(pageSize, 0), all.size());
			AlarmInfoDomain page = new AlarmInfoDomain();
			page.setList(new ArrayList<HAlarmInfo>(all.subList(from, to)));
			page.setAllCount(all.size());
			return page;
		}
	}

	/**
	 * Adds para as a feedback item of the car's owner, unreplied, so that it shows in the owner's
	 * GetFeedBack list. 0 added, 1 unknown car, empty text, or not stored.
	 */
	@Override
	public int addMsgSubmit(String keyid, String para) {
		synchronized (data) {
			HCarInfo car = data.car(keyid == null ? "" : keyid);
			if (car == null || isEmpty(para)) {
				return 1;
			}
			int id = 0;
			for (List<StubData.Feedback> items : data.feedback.values()) {
				for (StubData.Feedback f : items) {
					id = Math.max(id, Integer.parseInt(f.FdId));
				}
			}
			StubData.Feedback item = new StubData.Feedback();
			item.FdId = String.valueOf(id + 1);
			item.Content = para;
			item.FeedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			item.Photos = "";
			item.Status = "0";
			List<StubData.Feedback> items = data.feedback.get(car.getMainCardno());
			if (items == null) {
				items = new ArrayList<StubData.Feedback>();
				data.feedback.put(car.getMainCardno(), items);
			}
			items.add(item);
			return save() ? 0 : 1;
		}
	}

	/**
	 * Makes a six-digit code for a registered phone and writes it to the log (this stands in for
	 * the text message). 0 sent, 1 unknown phone.
	 */
	@Override
	public int sendVerificationCode(String mobile) {
		synchronized (data) {
			if (isEmpty(mobile) || data.user(mobile) == null) {
				return 1;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			codeTimes.put(mobile, System.currentTimeMillis());
			LOG.info("verification code for " + mobile + ": " + code);
			return 0;
		}
	}

	/**
	 * Resets the password to the initial one when code is the last one sent to phone within
	 * CODE_MINUTES. 0 reset, 1 wrong or expired code (or not stored), 2 unknown phone.
	 */
	@Override
	public int resetPwd(String code, String phone) {
		synchronized (data) {
			StubData.User user = data.user(phone == null ? "" : phone);
			if (user == null) {
				return 2;
			}
			Long sent = codeTimes.get(phone);
			if (code == null || !code.equals(codes.get(phone))
					|| System.currentTimeMillis() - sent > CODE_MINUTES * 60000) {
				return 1;
			}
			codes.remove(phone);
			codeTimes.remove(phone);
			user.password = StubData.md5(data.initialPassword);
			return save() ? 0 : 1;
		}
	}

	private List<HAlarmInfo> alarmsOf(String keyId, Date begin, Date end) {
		List<HAlarmInfo> list = new ArrayList<HAlarmInfo>();
		for (HAlarmInfo alarm : data.alarms) {
			Date time = alarm.getAlarmDate();
			if (alarm.getKeyId().equals(keyId)
					&& (begin == null || !time.before(begin)) && (end == null || !time.after(end))) {
				list.add(alarm);
			}
		}
		Collections.sort(list, new Comparator<HAlarmInfo>() {
			@Override
			public int compare(HAlarmInfo a, HAlarmInfo b) {
				return b.getAlarmDate().compareTo(a.getAlarmDate());
			}
		});
		return list;
	}

	private boolean save() {
		try {
			data.save();
			return true;
		} catch (IOException e) {
			LOG.warning("data not stored: " + e);
			return false;
		}
	}

	/**
	 * Reads a time sent by the app ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm") or kept in the
	 * data ("yyyyMMddHHmmss"); null when it is none of these.
	 */
	static Date parse(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss" }) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(trimmed, pos);
			if (date != null && pos.getIndex() == trimmed.length()) {
				return date;
			}
		}
		return null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}

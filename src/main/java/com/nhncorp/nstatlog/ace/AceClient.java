package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.nhncorp.nstatlog.ClientInfo;
import com.nhncorp.nstatlog.CookieRepository;
import com.nhncorp.nstatlog.WebkitCookieRepository;
import com.nhncorp.nstatlog.httpclient.AndroidConnectorFactory;
import com.nhncorp.nstatlog.httpclient.ConnectionOptions;
import com.nhncorp.nstatlog.httpclient.HttpConnector;
import com.nhncorp.nstatlog.httpclient.HttpGetRequest;
import com.nhncorp.nstatlog.util.CookieUtils;
import com.nhncorp.nstatlog.util.EncodeUtils;
import com.nhncorp.nstatlog.util.ParamBuilder;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 *
 * <p>
 * 애플리케이션 로그 전송을 담당하는 클라이언트.
 * </p>
 *
 */
public class AceClient {

	public static final String ACE_HOST_REAL = "log.analytics.example";
	public static final String ACE_HOST_TEST = "alpha-log.analytics.example";

	public static final String TAG = "aceClient";
	
	/**
	 * Captured once at class load, so later locale changes are not reflected in ln.
	 */
	private static final String locale = Locale.getDefault().toString();

	private CookieRepository cookieRepository;
	private SharedPrefParamRepository paramRepository;
	private ConnectivityManager connectivityManager;

	/**
	 * Holds the time of the previous log and is sent as bt. It is -1 until loadTime or a first log
	 * sets it.
	 */
	private long lastEventTime = -1;

	private final String baseUrl;
	private final String userAgent;
	private final String deviceId;
	private final HttpConnector connector;
	private String appName;
	private String resolution;
	private String networkOperatorName;

	private boolean useCookie;
	private ExecutorService executor;

	/**
	 * {@link AceClient}를 생성한다.
	 *
	 * @param baseUrl
	 *            로그 서버 url 도메인
	 * @param clientInfo
	 *            로그에 포함될 클라이언트 정보
	 * @param executor
	 *            {@link ExecutorService}
	 * @param useCookie
	 *            쿠키사용유무 설정, true일경우 {@link WebkitCookieRepository} 를 이용해
	 *            쿠키를 동기화 한다.
	 */
	public AceClient(Context context, String baseUrl, ClientInfo clientInfo,
			ExecutorService executor, boolean useCookie) {
		// The scheme must be added before initCookieRepository uses baseUrl as the cookie URL.
		// The one server setting stands in for the host given.
		this.baseUrl = addScheme(BuildVariants.serverUrl + "/ace");
		this.userAgent = buildUserAgent(clientInfo);
		this.deviceId = clientInfo.getDeviceId();
		this.appName = clientInfo.getAppName();
		this.resolution = clientInfo.getResolution();
		this.networkOperatorName = clientInfo.getNetworkOperatorName();
		this.connector = AndroidConnectorFactory
				.create(new ConnectionOptions().withConnectTimeout(AndroidConnectorFactory.DEFAULT_CONNECT_TIMEOUT_MILLISEC)
						.withReadTimeout(AndroidConnectorFactory.DEFAULT_READ_TIMEOUT_MILLISEC));
		this.executor = executor;
		this.useCookie = useCookie;

		// Kept in an overridable method so a subclass can skip all context access, as
		// DummyAceClient does with a null context.
		setComponentsFromContext(context);
	}

	protected void setComponentsFromContext(Context context) {
		initCookieRepository(context);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		paramRepository = new SharedPrefParamRepository(context);
		// Restores the time stored by saveLastEventTime, so bt can span app restarts.
		lastEventTime = paramRepository.loadTime();
	}

	/**
	 * Must run after useCookie is assigned. On failure useCookie becomes false, so
	 * buildRequestHeaders never reads the missing repository.
	 */
	private synchronized void initCookieRepository(Context context) {
		if(useCookie) {
			try {
				cookieRepository = new WebkitCookieRepository(baseUrl, context);
			} catch (Exception e) {
				Log.w(TAG, "fail to init WebkitCookieRepository", e);
				useCookie = false;
			}
		}
	}

	/**
	 * AceServer에 로그를 전송한다.
	 *
	 * @param fields
	 *            {@link AceFields}
	 */
	public void request(AceFields fields) {
		// The URL, the cookie read and the bt/nt swap all happen on the caller thread. Only the
		// HTTP call runs on the executor, so a full queue can drop a request after lastEventTime
		// has already moved on.
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Start : " + fields.getLogType() + " Log from " + fields.getScreenName());
		}
		String url = buildLogUrl(fields);
		Map<String, Object> headers = buildRequestHeaders();
		HttpGetRequest request = new HttpGetRequest(url, headers, connector, TAG);
		executor.execute(request);
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Executed : " + fields.getLogType() + " Log from " + fields.getScreenName());
		}
	}

	private String buildLogUrl(AceFields fields) {
		StringBuilder logUrl = new StringBuilder(baseUrl);
		logUrl.append("/m?");
		logUrl.append("sn=" + encodeValue(fields.getScreenName()));
		logUrl.append("&t=" + fields.getLogType().getValue());
		logUrl.append("&app=" + encodeValue(appName));
		appendParam(logUrl, "ni", encodeValue(deviceId));

		long nt = System.currentTimeMillis();
		long bt;
		// The swap is atomic, so each request gets the nt of the one built just before it. A
		// previous log at 1000 and this one at 1500 give bt=1000 and nt=1500.
		synchronized (this) {
			bt = lastEventTime;
			lastEventTime = nt;
		}
		logUrl.append("&bt=" + bt);
		logUrl.append("&nt=" + nt);
		logUrl.append("&sr=" + encodeValue(resolution));
		logUrl.append("&ln=" + encodeValue(locale));

		appendParam(logUrl, "e_cat", encodeValue(fields.getEventCategory()));
		appendParam(logUrl, "e_act", encodeValue(fields.getEventAction()));
		appendParam(logUrl, "e_val", encodeValue(fields.getEventValue()));
		appendParam(logUrl, "cp_name", encodeValue(fields.getCampaignName()));
		appendParam(logUrl, "cp_src", encodeValue(fields.getCampaignSource()));
		appendParam(logUrl, "cp_media", encodeValue(fields.getCampaignMedia()));
		appendParam(logUrl, "order", encodeValue(fields.getOrder()));
		int wifi = isWifiConnected() ? 1 : 0;
		logUrl.append("&wi=" + wifi);
		// The carrier name is sent only when neither Wi-Fi nor WiMAX is connected.
		if(wifi == 0) {
			appendParam(logUrl, "np", encodeValue(networkOperatorName));
		}
		// va is fixed here. vs is present only when a JsAceClient supplied a library version.
		logUrl.append("&va=" + "2.2.0");
		appendParam(logUrl, "vs", encodeValue(fields.getJsLibraryVersion()));

		return logUrl.toString();
	}

	/**
	 * Null stays null so appendParam can leave the pair out.
	 */
	private String encodeValue(String value) {
		return value != null ? EncodeUtils.encodeUtf8(value) : value;
	}

	private void appendParam(StringBuilder builder, String key, String value) {
		if(value != null) {
			builder.append("&" + key + "=" + value);
		}
	}

	private Map<String, Object> buildRequestHeaders() {
		Map<String, Object> headers = ParamBuilder.newParams(ParamBuilder.pair(
				"User-Agent", userAgent));
		headers.put("Accept", "*/*");
		// Host is always the real host, even when baseUrl points to another server.
		headers.put("Host", ACE_HOST_REAL);

		// Only the NID_SES value is forwarded; other cookies for baseUrl are not sent.
		if(useCookie) {
			String cookie = cookieRepository.getCookie();
			String sessionId = CookieUtils.findCookieVaule(cookie, "NID_SES");
			if(sessionId != null) {
				headers.put("Cookie", "NID_SES" + "=" + sessionId);
			}
		}
		return headers;
	}

	/**
	 * Gives, for example, "aceApps (Android OS 9; Maker X1; Cam; 1.2.0)".
	 */
	protected String buildUserAgent(ClientInfo clientInfo) {
		return String.format("aceApps (%s; %s; %s; %s)",
				clientInfo.getOsVersion(), clientInfo.getDeviceModel(),
				clientInfo.getAppName(), clientInfo.getAppVersion());
	}

	/**
	 * {@link CookieRepository}를 설정한다.
	 *
	 * @param cookieRepository
	 *            {@link CookieRepository}
	 */
	public void setCookieRepository(CookieRepository cookieRepository) {
		// Does not change useCookie, and the repository is read only while useCookie is true.
		this.cookieRepository = cookieRepository;
	}

	/**
	 * Wifi/WiMAX 연결여부를 확인한다.
	 */
	public boolean isWifiConnected() {
		NetworkInfo wifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo wimax = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		// Either radio counts. A network type the device lacks gives null and is treated as not
		// connected.
		if (wifi != null || wimax != null) {
			if (wifi != null && wifi.isConnected()) {
				return true;
			} else if (wimax != null && wimax.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 페이지 방문(Page View) 수집.
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 */
	public void site(String screenName) {
		AceFields fields = new AceFields(LogType.SITE, screenName);
		request(fields);
	}

	/**
	 * value 없이 사용자 이벤트를 수집한다.
	 */
	public void event(String screenName, String category, String action) {
		event(screenName, category, action, null);
	}

	/**
	 * 사용자 이벤트 수집. 페이지 내 사용자 이벤트 행태 추적을 위해 사용
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param category
	 *            이벤트 분류명
	 * @param action
	 *            이벤트명
	 * @param value
	 * 				이벤트와 관련된 추가 정보
	 */
	public void event(String screenName, String category, String action, String value) {
		AceFields fields = new AceFields(LogType.EVENT, screenName)
				.withEventCategory(category)
				.withEventAction(action)
				.withEventValue(value);
		request(fields);
	}

	/**
	 * Performance 수집. 앱 성능에 관련된 Resource 개체들의 loading time 추적을 위해 사용
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param category
	 *            Resource 분류명
	 * @param action
	 *            Resource명
	 * @param responseTime
	 *            Resource load완료 시간 (ms)
	 */
	public void timing(String screenName, String category, String action, long responseTime) {
		// A long is sent as is, so 250 arrives as 250.
		AceFields fields = new AceFields(LogType.TIMING, screenName)
				.withEventCategory(category)
				.withEventAction(action)
				.withEventValue(String.valueOf(responseTime));
		request(fields);
	}

	/**
	 * double 값의 loading time을 수집한다.
	 */
	public void timing(String screenName, String category, String action, double responseTime) {
		// String.valueOf(double) always keeps a decimal, so 250 arrives as 250.0.
		AceFields fields = new AceFields(LogType.TIMING, screenName)
				.withEventCategory(category)
				.withEventAction(action)
				.withEventValue(String.valueOf(responseTime));
		request(fields);
	}

	/**
	 * value 없이 캠페인 사용률을 집계한다.
	 */
	public void campaign(String screenName, String name, String source, String medium) {
		campaign(screenName, name, source, medium, null);
	}

	/**
	 * 캠페인 사용률 집계.
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param name
	 *            캠페인 검색 키워드
	 * @param source
	 *            캠페인 출처
	 * @param medium
	 *            캠페인
     * @param value
	 * 				캠페인과 관련된 추가 정보
	 */
	public void campaign(String screenName, String name, String source, String medium, String value) {
		AceFields fields = new AceFields(LogType.CAMPAIGN, screenName).withCampaignName(
				name).withCampaignSource(source).withCampaignMedia(medium)
				.withEventValue(value);
		request(fields);
	}

	/**
	 * 전환율 추적. 비즈니스에 따라 전환율 추적이 필요한 경우에 사용
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param order
	 *            주문 정보
	 */
	public void ecommerce(String screenName, String order) {
		AceFields fields = new AceFields(LogType.ECOMMERCE, screenName).withOrder(order);
		request(fields);
	}

	/**
	 * 전환율 추적. 단일 주문 항목으로 order를 만든다.
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param oid
	 *            order
	 * @param pid
	 *            product
	 * @param price
	 *            price
	 * @param cnt
	 *            count
	 */
	public void ecommerce(String screenName, String oid, String pid, String name, int cnt, long price) {
		ecommerce(screenName, new OrderField().withOrderId(oid)
				.withProductId(pid).withProductName(name).withCount(cnt)
				.withPrice(price));
	}

	/**
	 * 전환율 추적
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param orderFields
	 *            order array
	 */
	public void ecommerce(String screenName, OrderField ...orderFields) {
		// A null array sends nothing. An empty array sends order=[].
		if(orderFields != null) {
			String order = buildOrderArray(orderFields);
			ecommerce(screenName, order);
		}
	}

	/**
	 * Package-private so JsAceClient can reuse it. Two items give [{...},{...}] with no trailing
	 * comma.
	 */
	String buildOrderArray(OrderField[] orderFields) {
		StringBuilder order = new StringBuilder();
		order.append('[');
		boolean comma = false;
		for (OrderField orderField : orderFields) {
			if (comma) {
				order.append(',');
			}
			comma = true;
			order.append(buildOrderJson(orderField));
		}
		order.append(']');
		return order.toString();
	}

	/**
	 * Every value, cnt and price included, is written as a JSON string, e.g.
	 * {"oid":"o1","pid":"p1","name":"n","cnt":"2","price":"500"}.
	 */
	private String buildOrderJson(OrderField orderField) {
		StringBuilder order = new StringBuilder();
		order.append("{");
		order.append("\"oid\":\"" + orderField.getOrderId() + "\",");
		order.append("\"pid\":\"" + orderField.getProductId() + "\",");
		order.append("\"name\":\"" + orderField.getProductName() + "\",");
		order.append("\"cnt\":\"" + orderField.getCount() + "\",");
		order.append("\"price\":\"" + orderField.getPrice() + "\"");
		order.append("}");
		return order.toString();
	}

	/**
	 * value 없이 Exception 이벤트를 수집한다.
	 */
	public void exception(String screenName, String category, String action) {
		exception(screenName, category, action, null);
	}

	/**
	 * Exception 이벤트 수집
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param category
	 *            Exception 분류명
	 * @param action
	 *            Exception명
	 * @param value
	 *            Exception 관련 추가 정보
	 */
	public void exception(String screenName, String category, String action, String value) {
		AceFields fields = new AceFields(LogType.EXCEPTION, screenName)
				.withEventCategory(category)
				.withEventAction(action)
				.withEventValue(value);
		request(fields);
	}

	/**
	 * nClick 이벤트 수집
	 *
	 * @param screenName
	 *            서비스별 정의된 스크린명
	 * @param category
	 *            광고 분류 (display, search)
	 * @param action
	 *            광고 상품명
	 * @param value
	 *            광고클릭 발생 시, lcs값
	 */
	public void nClick(String screenName, String category, String action, String value) {
		AceFields fields = new AceFields(LogType.NCLICK, screenName).withEventCategory(category)
				.withEventAction(action).withEventValue(value);
		request(fields);
	}

	/**
	 * 마지막 이벤트 발생 시점을 저장한다.
	 */
	public void saveLastEventTime() {
		// Null only when setComponentsFromContext was skipped, as in DummyAceClient.
		if (paramRepository != null) {
			paramRepository.saveTime(lastEventTime);
			Log.d(TAG, "saveLastEventTime : " + lastEventTime);
		}
	}
	
	protected String addScheme(String baseUrl) {
		String lowCaseBaseUrl = baseUrl.toLowerCase();
		String addedUrl = baseUrl;
		if(!lowCaseBaseUrl.startsWith("http://") && !lowCaseBaseUrl.startsWith("https://")) {
			addedUrl = "http://" + baseUrl;
		}
		return addedUrl;
	}
}

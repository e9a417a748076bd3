package com.nhncorp.nstatlog;

import android.content.Context;

import com.nhncorp.nstatlog.ace.AceClient;
import com.nhncorp.nstatlog.ace.ParamRepository;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy;
import java.util.concurrent.TimeUnit;

/**
 * {@link AceClient}를 생성해내는 팩토리.
 * 
 * <p>
 * 로그전송을 위해 {@link ExecutorService}를 사용하며, {@link ThreadPoolExecutor}를 직접 생성한다.
 * {@link ThreadPoolExecutor}의 기본설정은 아래와 같다.
 * <ul>
 * <li> corePoolSize = 2
 * <li> maximumPoolSize = 2
 * <li> RejectedExecutionHandler = {@link DiscardOldestPolicy}에 의한 Drop 처리
 * <li> workQueue = {@link LinkedBlockingQueue}로 사이즈는 4
 * </ul>
 * </p>
 *
 */
public class StatLogClientFactory {

	private Context context;
	private ClientInfo clientInfo;
	private ExecutorService executor;

	/**
	 * {@link StatLogClientFactory}를 생성한다.
	 * 
	 * @param context	Android context
	 * @param appName	appName
	 */
	public StatLogClientFactory(Context context, String appName) {
		this.context = context;
		// One ClientInfo and one executor are shared by every client this factory creates.
		this.clientInfo = new ClientInfo(appName, context);
		this.executor = createExecutionPool();
	}

	/**
	 * {@link ExecutorService} 생성. 로그전송을 위한 스레드풀을 만든다
	 */
	protected ThreadPoolExecutor createExecutionPool() {
		// With 2 threads and a queue of 4, at most 6 requests are running or waiting. A seventh
		// drops the oldest queued request instead of blocking or throwing.
		RejectedExecutionHandler rejectedExecutionHandler = new DiscardOldestPolicy();
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(4);
		// Core size equals maximum size, so the keep-alive of 0 never applies and both threads
		// live until shutdown.
		return new ThreadPoolExecutor(2, 2, 0L,
				TimeUnit.SECONDS, workQueue,
				rejectedExecutionHandler);
	}

	/**
	 * 쿠키를 사용하는 {@link AceClient}를 생성한다. paramRepository는 사용하지 않는다.
	 *
	 * @param baseUrl 로그 서버 url 도메인
	 * @return {@link AceClient}
	 */
	public AceClient createAceClient(String baseUrl, ParamRepository paramRepository) {
		return new AceClient(context, baseUrl, clientInfo, executor, true);
	}

	/**
	 * HttpClient를 생성한다.
	 *
	 * @param baseUrl 로그 서버 url 도메인
	 * @param paramRepository 사용하지 않는다
	 * @param useCookie 쿠키사용유무 설정, true일경우 {@link WebkitCookieRepository} 를 이용
	 * @return {@link AceClient}
	 */
	public AceClient createAceClient(String baseUrl,
			ParamRepository paramRepository, boolean useCookie) {
		return new AceClient(context, baseUrl, clientInfo, executor, useCookie);
	}

	/**
	 * 기본 {@code WebkitCookieRepository}를 이용하는 {@link AceClient}를 생성한다.
	 *
	 * @param baseUrl 로그 서버 url 도메인
	 * @return {@link AceClient}
	 */
	public AceClient createAceClient(String baseUrl) {
		return new AceClient(context, baseUrl, clientInfo, executor, true);
	}

	/**
	 * HttpClient를 생성한다.
	 *
	 * @param baseUrl 로그 서버 url 도메인
	 * @param useCookie 쿠키사용유무 설정, true일경우 {@link WebkitCookieRepository} 를 이용
	 * @return {@link AceClient}
	 */
	public AceClient createAceClient(String baseUrl, boolean useCookie) {
		return new AceClient(context, baseUrl, clientInfo, executor, useCookie);
	}

	/**
	 * 스레드풀 종료
	 * 이제 더이상 팩토리를 사용할 일이 없으면 명시적으로 호출한다.
	 */
	public void shutdownThreadPool() {
		// Queued requests still finish. After this, requests from any client of this factory reach
		// the rejection policy and are silently discarded.
		executor.shutdown();
	}

	/**
	 * 로그전송을 담당하는 {@link ExecutorService}를 반환한다.
	 */
	public ExecutorService getExecutor() {
		return executor;
	}
}

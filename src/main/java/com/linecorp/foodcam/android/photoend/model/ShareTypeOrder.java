/*
 * Builds a new list of share targets on each call. Every ShareType appears exactly once, so there
 * are 11 entries: the nine app targets in a country-specific order, then MESSAGE and OTHERS.
 * Callers may change the returned list without affecting later calls.
 */
package com.linecorp.foodcam.android.photoend.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareTypeOrder {

	/**
	 * Orders the share targets by the default locale's country.
	 * MESSAGE and OTHERS always come last.
	 */
	public List<ShareType> getOrderedShareTypeList(){
		ArrayList<ShareType> shareTypes = new ArrayList<ShareType>();
		
		// The default locale is read at call time, so changing it between calls changes the order.
		// Only the country is compared and the language is ignored, so ja_JP and en_JP both put
		// LINE first.
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		if(Locale.KOREA.getCountry().equals(country)){
			shareTypes.add(ShareType.KAKAOTALK);
			shareTypes.add(ShareType.INSTAGRAM);
			shareTypes.add(ShareType.FACEBOOK);
			shareTypes.add(ShareType.LINE);
			shareTypes.add(ShareType.TWITTER);
			shareTypes.add(ShareType.WECHAT);
			shareTypes.add(ShareType.WEIBO);
			shareTypes.add(ShareType.QQ);
			shareTypes.add(ShareType.VK);
		}else if(Locale.JAPAN.getCountry().equals(country) || "TH".equals(country) || "TW".equals(country)){
			shareTypes.add(ShareType.LINE);
			shareTypes.add(ShareType.INSTAGRAM);
			shareTypes.add(ShareType.FACEBOOK);
			shareTypes.add(ShareType.TWITTER);
			shareTypes.add(ShareType.WECHAT);
			shareTypes.add(ShareType.WEIBO);
			shareTypes.add(ShareType.QQ);
			shareTypes.add(ShareType.KAKAOTALK);
			shareTypes.add(ShareType.VK);
		}else if(Locale.CHINA.getCountry().equals(country) || "HK".equals(country)){
			shareTypes.add(ShareType.WECHAT);
			shareTypes.add(ShareType.WEIBO);
			shareTypes.add(ShareType.QQ);
			shareTypes.add(ShareType.INSTAGRAM);
			shareTypes.add(ShareType.FACEBOOK);
			shareTypes.add(ShareType.LINE);
			shareTypes.add(ShareType.TWITTER);
			shareTypes.add(ShareType.KAKAOTALK);
			shareTypes.add(ShareType.VK);
		}else{
			shareTypes.add(ShareType.INSTAGRAM);
			shareTypes.add(ShareType.FACEBOOK);
			shareTypes.add(ShareType.LINE);
			shareTypes.add(ShareType.TWITTER);
			shareTypes.add(ShareType.WECHAT);
			shareTypes.add(ShareType.WEIBO);
			shareTypes.add(ShareType.KAKAOTALK);
			shareTypes.add(ShareType.QQ);
			shareTypes.add(ShareType.VK);
		}
		
		shareTypes.add(ShareType.MESSAGE);
		shareTypes.add(ShareType.OTHERS);
		
		return shareTypes;
	}
	
}

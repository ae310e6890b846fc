// Stand-in for Taobao's exchange-ad data service for one slot id.
package com.taobao.newxp.controller;

public class ExchangeDataService {
	public final String slotId;

	public ExchangeDataService(String slotId) {
		this.slotId = slotId;
	}
}

/*
 * Mutable carrier for one resume to be saved: the resume and delivery objects, entry collections
 * keyed by entity key, and three third-party strings that end up on the application file. Callers
 * fill it in and the save service then reads each part. The entry map is created once and only
 * grows through setEntry.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 待保存的简历：简历、投递、各分录（按实体标识）及第三方信息
 */
public class AppResumeBo {

	private DynamicObject rsm;

	private DynamicObject delivery;

	/**
	 * Insertion-ordered, so entries are saved in the order setEntry was called, and a repeated key
	 * replaces the earlier collection.
	 */
	private final Map<String, DynamicObjectCollection> dyoCollMap = new LinkedHashMap<>(8);

	private String tpAppfileId;

	private String tpStdRsmId;

	private String tpSys;

	public AppResumeBo() {
	}

	public AppResumeBo(DynamicObject rsm, DynamicObject delivery) {
		this.rsm = rsm;
		this.delivery = delivery;
	}

	public DynamicObject getRsm() {
		return rsm;
	}

	public void setRsm(DynamicObject rsm) {
		this.rsm = rsm;
	}

	public DynamicObject getDelivery() {
		return delivery;
	}

	public void setDelivery(DynamicObject delivery) {
		this.delivery = delivery;
	}

	public Map<String, DynamicObjectCollection> getDyoCollMap() {
		return dyoCollMap;
	}

	public void setEntry(String entityKey, DynamicObjectCollection entry) {
		dyoCollMap.put(entityKey, entry);
	}

	public String getTpAppfileId() {
		return tpAppfileId;
	}

	public void setTpAppfileId(String tpAppfileId) {
		this.tpAppfileId = tpAppfileId;
	}

	public String getTpStdRsmId() {
		return tpStdRsmId;
	}

	public void setTpStdRsmId(String tpStdRsmId) {
		this.tpStdRsmId = tpStdRsmId;
	}

	public String getTpSys() {
		return tpSys;
	}

	public void setTpSys(String tpSys) {
		this.tpSys = tpSys;
	}
}

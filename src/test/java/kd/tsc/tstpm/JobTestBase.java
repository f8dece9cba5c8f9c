/*
 * Gives the job tests one way in, DispatchServiceHelper.invokeBizService for app tsc/tstpm, plus
 * helpers that add a candidate and read rows by id or by one field.
 */
package kd.tsc.tstpm;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Calls a job as its callers do: through the dispatcher, the arguments given as JSON.
 */
public abstract class JobTestBase {

	/**
	 * Shared delivery JSON that subclasses also splice into their own arguments.
	 */
	protected static final String DELIVERY = "{\"appmthd\":3000000000001,\"recruchnlnm\":{\"id\":\"1010\"}}";

	protected static Object call(String service, String method, String jsonArgs) {
		// Each element of the parsed array is one argument as fastjson yields it: objects as
		// JSONObject, whole numbers as Integer or Long by size.
		return DispatchServiceHelper.invokeBizService("tsc", "tstpm", service, method, JSON.parseArray(jsonArgs).toArray());
	}

	/**
	 * The phone decides whether an existing standard resume is reused, so tests pick a fresh phone
	 * unless they want sharing.
	 */
	protected static Long addCandidate(String phone, long positionId) {
		return (Long) call("AddCandidateServiceApi", "addCandidate",
				"[{\"fullname\":\"张三\",\"phone\":\"" + phone + "\"}," + positionId + "," + DELIVERY + ",{\"tpsys\":\"moka\"}]");
	}

	protected static DynamicObject row(String entity, Object id) {
		return new HRBaseServiceHelper(entity).loadSingle(id);
	}

	protected static DynamicObject[] rows(String entity, String field, Object value) {
		// Returns every row whose field equals value; callers mostly check the count.
		return new HRBaseServiceHelper(entity).query("id", new QFilter(field, "=", value).toArray());
	}
}

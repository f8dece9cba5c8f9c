// Stand-in for the platform's form view. Given as JSON, a view keeps the message it is shown
// under "tipNotification".
package kd.bos.form;

import com.alibaba.fastjson.annotation.JSONField;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    @JSONField(name = "tipNotification")
    void showTipNotification(String message);
}

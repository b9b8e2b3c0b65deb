// Stand-in for the callback interface of the built-in printer's service (another app, not served
// by any registry): the members that this app implements only.
package woyou.aidlservice.jiuiv5;

interface ICallback {
    void onRunResult(boolean isSuccess);
    void onReturnString(String result);
    void onRaiseException(int code, String msg);
    void onPrintResult(int code, String msg);
}

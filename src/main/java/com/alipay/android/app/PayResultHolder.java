/*
 * Holds the last pay result string in a static field and formats reply text from a status code;
 * getCurrentResult takes the code and memo from PayStatus.getCurrent and leaves the result part
 * empty.
 */
package com.alipay.android.app;

public final class PayResultHolder {
    public static final Object LOCK = new Object();
    private static String result;

    public static String getResult()
    {
        return result;
    }

  /**
   * Uses the same layout as PayExecutor.formatResult, but the int status comes first:
   * formatResult(1, "m", "r") gives resultStatus={1};memo={m};result={r}.
   */
  public static String formatResult(int i, String s, String s1)
  {
    StringBuilder stringbuilder = new StringBuilder();
    stringbuilder.append("resultStatus={");
    stringbuilder.append(i);
    stringbuilder.append("};memo={");
    stringbuilder.append(s);
    stringbuilder.append("};result={");
    stringbuilder.append(s1);
    stringbuilder.append("}");
    return stringbuilder.toString();
  }

    public static void setResult(String s)
    {
        result = s;
    }
  
  public static String getCurrentResult()
  {
    PayStatus paystatus = PayStatus.getCurrent();
    return formatResult(paystatus.getCode(), paystatus.getMemo(), "");
  }
}

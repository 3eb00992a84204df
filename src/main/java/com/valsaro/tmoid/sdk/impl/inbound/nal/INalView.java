/*
 * Declares what a login screen offers to the code that drives it. This covers filling and reading
 * the user id and password fields and reading the isKlmiChecked state. It also covers showing,
 * hiding and enabling controls, setting header text and images, and showing progress and alerts.
 * Finally, it starts the Bio register, deregister, push-web and validate steps. Implementations
 * own all widget and activity work.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.text.SpannableStringBuilder;

public interface INalView {
  void setUserID(String userID);

  void setPassword(String pass);

  boolean isKlmiChecked();

  void popActionTypeAlert(String msg, String action, String result);

  void popAlertDialog(String msg, String action);

  void serverActionType(String action, String result);

  void showPassword(final boolean show);

  void showBackButton(final boolean show);

  void showUserid(final boolean show);

  void showKlmi(final boolean show);

  void showSignup(final boolean show);

  void enableUserid(boolean enable);

  void enableSignIn(boolean enable);

  void showBioRegisterAlertDialog();

  void startBioRegister();

  void startBioDeRegister();

  void startBioPushWeb(String url);

  void validateBioAuthentication();

  void showBioPushStatus(String status);

  void finishActivity();

  void setHeaderImage();

  void setHeaderText(final SpannableStringBuilder headerValue);

  void setReturnHeaderText(final SpannableStringBuilder headerValue);


  void setDefaultReturnHeaderText(String userFirstName, SpannableStringBuilder headerValue);


  void setDefaultReturnHeaderImage(String userFirstName);


  void setSignInReturnText();

  void showProgress(final boolean show);

  /**
   * Unlike the other action methods, the action here is passed as an int.
   */
  void startServerAction(String result, int action);


  void showNotme(final boolean show, String userFirstName);

  String getPassword();
}

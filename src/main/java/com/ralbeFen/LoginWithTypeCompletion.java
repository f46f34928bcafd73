/*
 * Created by LoginWithTypeTask.run once an agent matches; it stores no state.
 */
package com.ralbeFen;

final class LoginWithTypeCompletion {
  LoginWithTypeCompletion(LoginWithTypeTask loginwithtypetask) {}
}

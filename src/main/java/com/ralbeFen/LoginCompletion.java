/*
 * Created by LoginTask.run once an agent of the task's type exists; it stores no state.
 */
package com.ralbeFen;

final class LoginCompletion {
  LoginCompletion(LoginTask task) {}
}

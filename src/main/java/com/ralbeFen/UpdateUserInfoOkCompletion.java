/*
 * Created by UpdateUserInfoTask when infoType is 0; it stores no state.
 */
package com.ralbeFen;

final class UpdateUserInfoOkCompletion {
  UpdateUserInfoOkCompletion(UpdateUserInfoTask task) {}
}

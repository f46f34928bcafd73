/*
 * Created by UpdateUserInfoTask for any non-zero infoType; it stores no state.
 */
package com.ralbeFen;

final class UpdateUserInfoOtherCompletion {
  UpdateUserInfoOtherCompletion(UpdateUserInfoTask task) {}
}

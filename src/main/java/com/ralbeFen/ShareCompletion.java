/*
 * Created by ShareTask.run once an agent matches the share's platform; it stores no state.
 */
package com.ralbeFen;

final class ShareCompletion {
  ShareCompletion(ShareTask task) {}
}

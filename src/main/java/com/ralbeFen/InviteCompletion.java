/*
 * Created by InviteTask.run when an agent matches the invite's platform; it stores no state.
 */
package com.ralbeFen;

final class InviteCompletion {
  InviteCompletion(InviteTask invitetask) {}
}

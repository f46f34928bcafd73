/*
 * Created by askPeopleForSomething after an agent matches; its constructor stores no state.
 */
package com.ralbeFen;

final class AskPeopleRequest {
  AskPeopleRequest(SocialManager socialmanager) {
  }
}

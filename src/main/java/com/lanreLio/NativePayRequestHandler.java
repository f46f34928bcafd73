/*
 * Fetches the agent afresh from PayManager for each order and passes in the manager's activity, so
 * whichever activity is current at pay time is used.
 */
package com.lanreLio;

/**
 * The agent of the order's pay type pays; PayStartRunnable has already checked that it is ready.
 */
final class NativePayRequestHandler implements PayManager.PayRequestHandler {
    @Override
    public final void handlePay(PayParams params) {
        PayManager manager = PayManager.getInstance();
        manager.getAgentByType(params.getPayType()).pay(manager.activity, params);
    }
}

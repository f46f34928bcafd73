/*
 * Default pay request handler: hands a pay request to the agent with channel id 13, but only when
 * that agent is loaded and ready.
 */
package com.lanreLio;

final class DefaultPayHandler implements PayManager.PayRequestHandler {
    private PayManager manager;

    DefaultPayHandler(PayManager mgr) {
        manager = mgr;
    }

    @Override
    public final void handlePay(PayParams params) {
        BasePayAgent agent = manager.getAgentByType(13);
        if (agent!=null&&agent.isReady()) {
            agent.pay(manager.activity, params);
        }
    }
}

/*
 * The checks run in order, so the first one that fails sets the code. A passing order has its
 * context, pay code, description and agent fields filled in before dispatch.
 */
package com.lanreLio;

/**
 * Checks the order against the agent of its pay type: no agent or not ready gives -2, an unknown
 * fee id -3, a known id at another price -1. A checked order goes to the request handler.
 */
final class PayStartRunnable implements Runnable {
    private PayManager manager;
    private PayParams params;

    PayStartRunnable(PayManager mgr, PayParams p) {
        manager = mgr;
        params = p;
    }

    @Override
    public final void run() {
        BasePayAgent agent = manager.getAgentByType(params.getPayType());
        if (agent == null || !agent.isReady()) {
            params.setResultCode(-2);
        } else if (agent.getFeeInfo().findItemById(params.getPayId()) == null) {
            params.setResultCode(-3);
        } else if (!agent.hasFeeItem(params.getPayId(), params.getPayPrice())) {
            params.setResultCode(-1);
        } else {
            FeeInfo.FeeItem item = agent.getFeeInfo().findItemByIdAndPrice(params.getPayId(), params.getPayPrice());
            params.setContext(manager.activity);
            params.setPayCode(item.getCode());
            params.setPayDesc(item.getDesc());
            params.copyFromAgent(agent);
            manager.dispatchPay(params);
            return;
        }
        // Failed orders are dispatched as well, marked with pay mode 2 alongside their result
        // code.
        params.setPayMode(2);
        manager.dispatchPay(params);
    }
}

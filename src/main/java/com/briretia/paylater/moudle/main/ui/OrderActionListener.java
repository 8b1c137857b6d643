package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.network.OrdersResponseItem;

/**
 * 监听订单变化
 */
public interface OrderActionListener {
    /**
     * bill状态变化
     */
    void onBillStateChanged(String orderId, OrdersResponseItem.BillState billState);

    /**
     * 操作结果
     */
    void onResult(String orderId, String errorMsg);

}

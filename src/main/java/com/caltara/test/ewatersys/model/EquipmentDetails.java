package com.caltara.test.ewatersys.model;

// 设备信息
public class EquipmentDetails {
    /**
     * These fields are private and have no accessors, so only reflection can reach them.
     */
    private int eId;// 设备id
    private String assetsNumber;// 设备资产编号
    private String eName;// 设备名称
    private String eNumber;// 设备编号
    private String eType;// 设备类型
    private String installation_address;// 安装位置
    private boolean isStatus;// 设备状态
}

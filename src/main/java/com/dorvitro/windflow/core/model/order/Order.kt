/*
 * Models a purchase order and lets it cross Android component boundaries as a Parcel.
 * writeToParcel writes the scalar fields, writes the dates through serialization, and calls each
 * payment context's own writeToParcel on the same Parcel. createFromParcel rebuilds the order in
 * that exact sequence, using each context's CREATOR. Nothing marks where one field ends and the
 * next begins, so any added, removed or reordered field must be changed in both methods at once.
 * productPurchaseItemDesc turns the purchase item key into a display label.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Order(
    /**
     * ID
     */
    val id: String,
    /**
     * 用户ID
     */
    val userId: String,
    /**
     * 产品购买项目
     */
    val productPurchaseItem: String,
    /**
     * 产品数量
     */
    val productAmount: Int,
    /**
     * 产品描述
     */
    val productDescription: String,
    /**
     * 订单状态
     */
    val orderStatus: Int,
    /**
     * 订单价格
     */
    val orderPrice: Long,
    /**
     * 订单编号
     */
    val orderNumber: String,
    /**
     * 支付方式
     */
    val payChannel: String,
    /**
     * 支付时间
     */
    val payTime: Date,
    /**
     * 退款时间
     */
    val refundTime: Date,
    /**
     * WeChat Pay 小程序 支付上下文
     */
    val wechatMiniPayContext: WechatMiniPayContext,
    /**
     * WeChat Pay APP 支付上下文
     */
    val wechatAppPayContext: WechatAppPayContext,
    /**
     * Apple Pay 内购 APP 支付上下文
     */
    val applePayAppPayContext: ApplePayAppPayContext,
    /**
     * 系统备注
     */
    val systemRemark: String,
    /**
     * 创建时间
     */
    val createdAt: Date,
    /**
     * 更新时间
     */
    val updatedAt: Date
) : Parcelable {
    /**
     * This value is computed on each access and is not parcelled. Only the ten listed keys map to
     * a label, and any other key falls back to an empty label.
     */
    val productPurchaseItemDesc: String
        get() =
            when (productPurchaseItem) {
                "OneLot" -> "北风抽签次数（1次）"
                "TwoLot" -> "北风抽签次数（2次）"
                "FiveLot" -> "北风抽签次数（5次）"
                "TenLot" -> "北风抽签次数（10次）"
                "FenglingLevelOne" -> "880风翎"
                "FenglingLevelOneMiddle" -> "1880风翎"
                "FenglingLevelTwo" -> "6880风翎"
                "MembershipMonthly" -> "月度会员：乘风客"
                "MembershipQuarterly" -> "季度会员：扶摇使"
                "MembershipYearly" -> "年度会员：冯虚御风"
                else -> ""
            }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(productPurchaseItem)
        dest.writeInt(productAmount)
        dest.writeString(productDescription)
        dest.writeInt(orderStatus)
        dest.writeLong(orderPrice)
        dest.writeString(orderNumber)
        dest.writeString(payChannel)
        // payTime and refundTime are non-null Dates, so an order that is unpaid or not refunded
        // still has to carry some Date value here.
        dest.writeSerializable(payTime)
        dest.writeSerializable(refundTime)
        // Each context writes its fields inline rather than as a nested Parcelable.
        // createFromParcel must therefore call the matching CREATOR at the same position.
        wechatMiniPayContext.writeToParcel(dest, flags)
        wechatAppPayContext.writeToParcel(dest, flags)
        applePayAppPayContext.writeToParcel(dest, flags)
        dest.writeString(systemRemark)
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Order> {
        /**
         * Reads are positional. For example, the seventh read is readLong for orderPrice, which
         * matches the seventh write, writeLong, in writeToParcel. A mismatch at any position
         * misreads every later field.
         */
        override fun createFromParcel(parcel: Parcel): Order =
            Order(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                WechatMiniPayContext.CREATOR.createFromParcel(parcel),
                WechatAppPayContext.CREATOR.createFromParcel(parcel),
                ApplePayAppPayContext.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )


        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}

package com.briretia.commonbiz.network

/** A deal of a merchant or of the app. */
data class Deals(val id: String? = null, val name: String? = null)

/** A voucher offered to the user, and whether the user has claimed it. */
data class VoucherWrapper(val voucher: Voucher, val isClaimed: Boolean = false)

/** A voucher the user can redeem for [requiredPoints] reward points. */
data class RewardCenterCampaign(val voucher: Voucher? = null, val requiredPoints: Int = 0)

/** Reward points earned for every purchase. */
data class PointsCampaign(val points: String? = null)

/** A cash voucher of [discount] for spending more than [minSpend]. */
data class CashbackInfo(val discount: String? = null, val minSpend: String? = null)

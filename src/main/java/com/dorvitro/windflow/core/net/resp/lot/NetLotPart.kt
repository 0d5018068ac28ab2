/*
 * Maps a network lot part to a LotPart by passing its title and text.
 */
package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.LotPart

fun convertToLotPart(n: NetLotPartModel): LotPart = LotPart(n.title, n.text)

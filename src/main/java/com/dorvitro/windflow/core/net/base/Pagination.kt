/*
 * Page size CommonPagingSource assumes when deciding whether another page exists.
 */
package com.dorvitro.windflow.core.net.base

const val COMMON_PAGE_SIZE=10

/*
 * Defines the fixed set of bottom-bar tabs, each pairing a route string and a label with two
 * drawable resource ids: one icon for the unselected state and one for the selected state.
 */
package com.dorvitro.windflow.components

import com.dorvitro.windflow.R

object Nav {
    /**
     * Sealed, so the three data objects below are the only tabs, and a when over them needs no
     * else branch.
     */
    sealed class BottomNavScreen(
        val route: String,
        val label: String,
        val id: Int,
        val selectedId: Int
    ) {
        data object HomeScreen : BottomNavScreen(
            route = "home",
            label = "东风",
            id = R.drawable.tabbar_home_unselected_v2,
            selectedId = R.drawable.tabbar_home_selected_v2
        )
        
        data object WindScreen : BottomNavScreen(
            route = "wind",
            label = "北风",
            id = R.drawable.tabbar_wind_unselected,
            selectedId = R.drawable.tabbar_wind_selected
        )

        data object PersonScreen : BottomNavScreen(
            route = "person",
            label = "我的",
            id = R.drawable.tabbar_self_unselected,
            selectedId = R.drawable.tabbar_self_selected
        )
    }
}

/*
 * Inflates the messages and contacts list layout and keeps the two views it finds by id; neither
 * is configured further here.
 */
package com.ixdator.triskel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

class MessagesContactsListActivity : AppCompatActivity() {

    var viewPagerMessagesContacts: ViewPager?=null
    var tabLayoutMessagesContacts: ViewPager?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_messages_contacts_list)

        viewPagerMessagesContacts = findViewById(R.id.view_pager_messages_contacts)
        tabLayoutMessagesContacts = findViewById(R.id.tab_layout_messages_contacts)
    }
}

/*
 * Shows a list of user preferences in a RecyclerView and lets the user edit them in place. Rows of
 * type 0 show a checkbox that stores status 1 or 0. Other rows show a level label that stores
 * status 2, 3 or 4 as Low, Medium or High. The editable flag decides, on each bind, whether both
 * controls are enabled and whether the label carries a dropdown arrow. Listeners write edits
 * straight into the UserPreference objects in mDataList, so a caller reads the results back
 * through getUpdatedLIst.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdator.triskel.ModelClass.user_profile_Details.UserPreference
import com.ixdator.triskel.R

/**
 * mDataList is changed in place by the row listeners. editable is read only in onBindViewHolder,
 * so a new value reaches a row only when that row is bound again.
 */
class PreferenceslistAdapter(
    var mDataList: List<UserPreference>,
    var activity: FragmentActivity,
    var editable: Boolean
) :
    RecyclerView.Adapter<PreferenceslistAdapter.MyViewHolder>() {

    /**
     * Each view is looked up once per inflated row. A view stays null if the layout lacks its id,
     * which is why every use in onBindViewHolder checks for null first.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var txt_name: TextView? = null
        internal var txt_level: TextView? = null
        internal var cb_edit_check: CheckBox? = null

        init {
            txt_name = itemView.findViewById<View>(R.id.txt_name) as TextView?
            txt_level = itemView.findViewById<View>(R.id.txt_level) as TextView?
            cb_edit_check = itemView.findViewById<View>(R.id.cb_edit_check) as CheckBox?

        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preference, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The steps run in a fixed order: clear the old listener, then set the name, the enabled
     * state, the visibility and the value, and only then attach new listeners. These listeners
     * capture this call's position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Detach the listener of a recycled holder so setting the checked state does not update another item
        holder.cb_edit_check?.setOnCheckedChangeListener(null)

        if (holder.txt_name != null) {
            holder.txt_name!!.text = mDataList[position].name

        }

        // The enabled state and the arrow are set in both branches, because a recycled holder may
        // still show the other state.
        if (editable) {
            if (holder.cb_edit_check != null) {
                holder.cb_edit_check?.isEnabled = true
            }
            if (holder.txt_level != null) {
                holder.txt_level?.isEnabled = true
            }
            if (holder.txt_level != null) {
                holder.txt_level?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.dropdown_arrow),
                    null
                )
            }
        } else {
            if (holder.cb_edit_check != null) {
                holder.cb_edit_check?.isEnabled = false
            }
            if (holder.txt_level != null) {
                holder.txt_level?.isEnabled = false
            }
            if (holder.txt_level != null) {
                // Passing 0 for all four resource ids removes the dropdown arrow that the editable
                // branch may have added to this holder earlier.
                holder.txt_level?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        // Type 0 is a yes/no preference shown as a checkbox, other types are levels
        if (mDataList[position].type.equals(0)) {
            if (holder.cb_edit_check != null) {
                holder.cb_edit_check!!.visibility = View.VISIBLE
            }
            if (holder.txt_level != null) {
                holder.txt_level?.visibility = View.GONE
            }

            // Status 1 means checked and 0 means unchecked. The listener was cleared above, so
            // setting isChecked here does not write back into the list.
            if (mDataList[position].status.equals(1)) {
                if (holder.cb_edit_check != null) {
                    holder.cb_edit_check?.isChecked=true
                }

            } else if (mDataList[position].status.equals(0)) {
                if (holder.cb_edit_check != null) {
                    holder.cb_edit_check?.isChecked=false
                }

            }

        } else {
            if (holder.cb_edit_check != null) {
                holder.cb_edit_check!!.visibility = View.GONE
            }
            if (holder.txt_level != null) {
                holder.txt_level?.visibility = View.VISIBLE
            }
            // The level text comes from the status. For example, status 3 shows "Medium".
            if (mDataList[position].status.equals(2)) {
                if (holder.txt_level != null) {
                    holder.txt_level?.text = "Low"
                }

            } else if (mDataList[position].status.equals(3)) {
                if (holder.txt_level != null) {
                    holder.txt_level?.text = "Medium"
                }

            } else if (mDataList[position].status.equals(4)) {
                if (holder.txt_level != null) {
                    holder.txt_level?.text = "High"
                }

            }

        }



       // Maps the checkbox state back to the item at the bound position. For example, unticking
       // row 2 sets mDataList[2].status to 0.
       holder.cb_edit_check?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
           override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
               if (isChecked) {
                   mDataList[position].status=1
               }else{
                   mDataList[position].status=0
               }
           }
       })

        // Cycles the level Low -> Medium -> High -> Low
        holder.txt_level?.setOnClickListener(object : View.OnClickListener {
            // Status and text change together on each click. For example, status 4 becomes 2 and
            // the label reads "Low". A status outside 2 to 4 is left unchanged.
            override fun onClick(v: View) {
                if (mDataList[position].status.equals(2)) {
                    mDataList[position].status=3
                    if (holder.txt_level != null) {
                        holder.txt_level?.text = "Medium"
                    }

                } else if (mDataList[position].status.equals(3)) {
                    mDataList[position].status=4
                    if (holder.txt_level != null) {
                        holder.txt_level?.text = "High"
                    }

                } else if (mDataList[position].status.equals(4)) {
                    mDataList[position].status=2
                    if (holder.txt_level != null) {
                        holder.txt_level?.text = "Low"
                    }

                }

            }

        })


    }

    /**
     * Returns the same list instance given to the constructor, holding every edit made so far, not
     * a copy.
     */
    fun getUpdatedLIst(): List<UserPreference>? {
        return mDataList
    }

}

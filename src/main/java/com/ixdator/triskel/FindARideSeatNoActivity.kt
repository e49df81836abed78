/*
 * Lets the user choose a seat count from 1 to 6, starting from the "passengerCount" extra. Colours
 * come from the transportation type id stored in shared preferences. The plus and minus arrows
 * change seatcount and redraw the label in step, and each blocked step shows a toast instead. On
 * Done, the label text is published on RxBus as a SeatNumberDataEvent and the screen closes.
 */
package com.ixdator.triskel

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent

class FindARideSeatNoActivity : AppCompatActivity() {
    var tvTitle: TextView? = null
    var imvBackArrow: ImageView? = null
    var tvSeatCount: TextView? = null
    var imvPlus: ImageView? = null
    var imvMinus: ImageView? = null
    var btnDone: Button? = null
    /**
     * Current selection; the plus and minus handlers keep it within 1 to 6 and always write it
     * back to tvSeatCount.
     */
    var seatcount: Int = 1
    var transportationId:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_aride_seat_no)
        tvTitle = findViewById(R.id.tv_toolbar_title)
        tvTitle?.text = "Find a ride"
        imvBackArrow = findViewById(R.id.imv_back_arrow)
        tvSeatCount = findViewById(R.id.tv_seat_count)
        imvPlus = findViewById(R.id.imv_plus)
        imvMinus = findViewById(R.id.imv_minus)
        btnDone = findViewById(R.id.btn_find_a_ride_no_of_seat_done)

        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")
        if(transportationId!!.isNotEmpty())
        {
            // Id "2" selects the boat blue scheme, and any other non-empty id selects green. With
            // an empty id, only the count and the Done button change, and the back arrow, plus
            // icon and title keep their layout colours.
            if (transportationId.equals("2")) {
                imvBackArrow!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
                imvPlus!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
                btnDone!!.setBackgroundResource(R.drawable.capsule_button_shape)
            }
            else{
                imvBackArrow!!.setColorFilter(ContextCompat.getColor(this, R.color.green))
                imvPlus!!.setColorFilter(ContextCompat.getColor(this, R.color.green))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
                tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.green))
                btnDone!!.setBackgroundResource(R.drawable.capsule_button_shape_green)

            }
        }
        else
        {
            tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.green))
            btnDone!!.setBackgroundResource(R.drawable.capsule_button_shape_green)

        }


        // Defaults to 1 when the caller sends no passengerCount extra.
        seatcount = intent.getIntExtra("passengerCount", 1)
        var passegerCount = seatcount
        tvSeatCount.apply {
            this?.setText(passegerCount.toString())

        }
        imvBackArrow.apply {
            this?.setOnClickListener { finish() }
        }
        imvPlus.apply {
            this?.setOnClickListener {

                // For example, at 5 a tap raises the count to 6, and a further tap only shows the
                // maximum toast, leaving 6.
                if (seatcount < 6) {
                    seatcount += 1
                    tvSeatCount.apply {
                        this?.setText(seatcount.toString())


                    }
                }
                else
                {
                    commonFunction().toast(this@FindARideSeatNoActivity,"Maximum limit is 6")

                }


            }

        }

        imvMinus.apply {
            this?.setOnClickListener {

                // For example, at 2 a tap lowers the count to 1, and a further tap only shows the
                // minimum toast.
                if((seatcount>1) && (seatcount<=6)){
                    seatcount -=1

                    tvSeatCount.apply {
                        this?.setText(seatcount.toString())

                    }

                }
                else{
                    commonFunction().toast(this@FindARideSeatNoActivity,"Minimum limit is 1")

                }
            }

        }

        btnDone.apply {
            this?.setOnClickListener {
                // Publishes the label text rather than the Int, so a subscriber receives a string
                // such as "3". This matches seatcount because every change updates both.
                RxBus.publish(SeatNumberDataEvent(tvSeatCount?.text.toString()))
                finish()
            }

        }


    }
}

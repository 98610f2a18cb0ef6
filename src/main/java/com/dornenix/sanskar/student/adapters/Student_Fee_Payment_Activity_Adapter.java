package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The due fee heads of the payment screen, each with a check box, all chosen at first. The list
 * handed in is what the payment screen sends to the payment page: unticking a head takes it out
 * of that list, ticking it puts it back in its place, and the pay button shows the chosen heads'
 * sum of net amounts (and is off while none is chosen).
 */
public class Student_Fee_Payment_Activity_Adapter extends RecyclerView.Adapter<Student_Fee_Payment_Activity_Adapter.ViewHolder> {

    private final ArrayList<Student_Data_Model> chosen;
    private final ArrayList<Student_Data_Model> all;
    private final boolean[] checked;
    private final Context context;
    private final Button tview_pay;
    private float pay;

    public Student_Fee_Payment_Activity_Adapter(ArrayList<Student_Data_Model> chosen, Context context, Button tview_pay, float pay) {
        this.chosen = chosen;
        // all is a fixed copy of the heads in their first order. chosen stays the caller's own
        // list and is rebuilt in place, so the caller always sees the current choice.
        this.all = new ArrayList<>(chosen);
        // This is indexed like all. Everything starts ticked, matching chosen being full at first.
        this.checked = new boolean[all.size()];
        Arrays.fill(checked, true);
        this.context = context;
        this.tview_pay = tview_pay;
        // The starting total is taken as given. Ticks only add to it or subtract from it.
        this.pay = pay;
        showPay();
    }

    private void showPay() {
        // For example, 1500.5 shows as "Pay ₹ 1500.5" and 1500.0 as "Pay ₹ 1500".
        tview_pay.setText("Pay \u20B9 " + new DecimalFormat("0.##").format(pay));
        // The button is off at zero or below, which covers the case where no head is chosen.
        tview_pay.setEnabled(pay > 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.due_fee_select_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Student_Data_Model data = all.get(position);
        holder.fee_particular.setText(data.getParticulars());
        holder.fee_date.setText(data.getDate());
        holder.fee_amount.setText(data.getNet_amt());
        // The old listener is dropped first so that setChecked on a recycled view does not fire it
        // and change the total.
        holder.check_fee.setOnCheckedChangeListener(null);
        holder.check_fee.setChecked(checked[position]);
        holder.check_fee.setOnCheckedChangeListener((button, isChecked) -> {
            int at = holder.getAdapterPosition();
            checked[at] = isChecked;
            // For example, with pay 1500, unticking a 500 head gives 1000 and ticking it again
            // gives 1500. A net amount that is not a number throws here.
            pay += (isChecked ? 1 : -1) * Float.parseFloat(all.get(at).getNet_amt());
            // chosen is rebuilt in the order of all, so a head ticked again returns to its first
            // place.
            chosen.clear();
            for (int i = 0; i < all.size(); i++) {
                if (checked[i]) chosen.add(all.get(i));
            }
            showPay();
        });
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check_fee;
        TextView fee_particular, fee_date, fee_amount;

        public ViewHolder(View view) {
            super(view);
            check_fee = view.findViewById(R.id.check_fee);
            fee_particular = view.findViewById(R.id.fee_particular);
            fee_date = view.findViewById(R.id.fee_date);
            fee_amount = view.findViewById(R.id.fee_amount);
        }
    }
}

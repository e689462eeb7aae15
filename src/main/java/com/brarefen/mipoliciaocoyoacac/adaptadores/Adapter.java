/*
 * Binds each Model in the list to a card that shows the person's name, CURP, age, address, phone
 * and email. The card has three buttons that open MapsActivity, llamarausuario (passing the row's
 * phone number) or CHATActivity. The list belongs to StudentActivity, which refills it and calls
 * notifyDataSetChanged. getItemCount reads its current size. New screens are started from
 * PetAdapter.activity rather than from this adapter's context.
 */
package com.brarefen.mipoliciaocoyoacac.adaptadores;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.mipoliciaocoyoacac.CHATActivity;
import com.brarefen.mipoliciaocoyoacac.MapsActivity;
import com.brarefen.mipoliciaocoyoacac.R;
import com.brarefen.mipoliciaocoyoacac.StudentActivity;
import com.brarefen.mipoliciaocoyoacac.clases.Model;
import com.brarefen.mipoliciaocoyoacac.llamarausuario;

import java.util.ArrayList;

public class Adapter extends  RecyclerView.Adapter<Adapter.viewHolderclase>{
    /**
     * Not copied, so it is the very list StudentActivity clears and refills.
     */
    ArrayList<Model> arrayList;
    Context context;

    /**
     * Looks up the card's views once per inflated row. RecyclerView then reuses the holder for
     * other positions.
     */
    public static class viewHolderclase extends RecyclerView.ViewHolder{
        TextView nombre,curp,edad ,direccion,telefono,correo;
        Button verubicacion,hacerllamada,chat;
        public viewHolderclase(@NonNull View itemView) {
            super(itemView);
            nombre=itemView.findViewById(R.id.nombreregistrotx);
            edad=itemView.findViewById(R.id.edadregistrotx);
            curp=itemView.findViewById(R.id.curpregistrotx);
            direccion=itemView.findViewById(R.id.direccionregistrotx);
            telefono=itemView.findViewById(R.id.telefonoregistrotx);
            correo=itemView.findViewById(R.id.correoregistrotx);
            verubicacion=itemView.findViewById(R.id.verubicaciontargeta);
            hacerllamada=itemView.findViewById(R.id.hacerllamadatargeta);
            chat=itemView.findViewById(R.id.chatbtn);
        }

    }
    public Adapter(ArrayList<Model> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolderclase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies layout parameters.
        View view= LayoutInflater.from(context).inflate(R.layout.student_single,parent,false);
        return new viewHolderclase(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderclase holder, int position) {
        // position runs from 0 to getItemCount() - 1, matching indexes in the shared list.
        Model model=arrayList.get(position);
        holder.nombre.setText(model.getNombre());
        holder.curp.setText(model.getCurp());
        holder.edad.setText(model.getEdad());
        holder.direccion.setText(model.getDireccion());
        holder.telefono.setText(model.getTelefono());
        holder.correo.setText(model.getCorreo());

        // Listeners are set again on every bind because a reused holder may now show another row.
        // The captured model keeps each click tied to the current row.
        holder.verubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PetAdapter.activity, MapsActivity.class);
                PetAdapter.activity.startActivity(intent);
            }
        });
        holder.hacerllamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PetAdapter.activity, llamarausuario.class);
                // Only this button passes row data, under the key llamarausuario reads. toString
                // needs getTelefono to be non-null.
                intent.putExtra("telefonopasa",model.getTelefono().toString());
                PetAdapter.activity.startActivity(intent);
            }
        });
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PetAdapter.activity, CHATActivity.class);
                // The same fixed name is sent whatever row was tapped.
                intent.putExtra("nombreusuariopasa","C2 Ocoyoacac");
                PetAdapter.activity.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public Adapter(Object firestoreRecyclerOptions, StudentActivity context, FragmentManager supportFragmentManager) {
    }
}

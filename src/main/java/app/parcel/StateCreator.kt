/*
 * Restores parcelled objects for several types through one Parcelable.Creator class, with the
 * constructor's kind choosing both the type that createFromParcel builds and the element type that
 * newArray allocates. Each branch reads the parcel in a fixed sequence, so it must stay in step
 * with the order in which that type was written. Any kind other than 0 to 8 falls back to
 * ParcelImpl.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.L_2
import androidx.fragment.app.O_2
import androidx.fragment.app.S_2
import androidx.fragment.app.b_2
import androidx.fragment.app.c_2
import androidx.versionedparcelable.ParcelImpl
import app.state.LifecycleScope
import java.util.ArrayList

/** `CREATOR` that builds the parcelable type selected by [kind] from a `Parcel`. */
class StateCreator(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        // After SavedIntState is built from the parcel, one more int is read into value.
        0 -> SavedIntState(parcel).apply { value = parcel.readInt() }
        1 -> b_2(parcel)
        2 -> c_2(parcel)
        3 -> L_2().apply { e = parcel.readString(); f = parcel.readInt() }
        4 -> O_2().apply {
            i = null; j = ArrayList(); k = ArrayList()
            // The fields are read in a fixed order: two string lists, a typed array of b_2, an
            // int, a string, a string list, then typed lists of c_2 and L_2. Reordering these
            // reads breaks decoding.
            e = parcel.createStringArrayList(); f = parcel.createStringArrayList()
            g = parcel.createTypedArray(b_2.CREATOR); h = parcel.readInt()
            i = parcel.readString(); j = parcel.createStringArrayList()
            k = parcel.createTypedArrayList(c_2.CREATOR)
            l = parcel.createTypedArrayList(L_2.CREATOR)
        }
        5 -> S_2(parcel)
        6 -> {
            val code = parcel.readInt()
            // The int after the result code is a presence flag. 0 means no Intent follows and the
            // data is null, and any other value means an Intent is read next.
            ActivityResult(code, if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null)
        }
        7 -> {
            val sender = (parcel.readParcelable(IntentSender::class.java.classLoader) as IntentSender)
            val fillIn = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
            // These two ints come after the fill-in Intent, with the flag values first and then
            // the mask.
            val flagsValues = parcel.readInt(); val flagsMask = parcel.readInt()
            IntentSenderRequest(sender, fillIn, flagsValues, flagsMask)
        }
        8 -> LifecycleScope(parcel)
        else -> ParcelImpl(parcel)
    }

    /**
     * Uses the same kind mapping as createFromParcel, so array element types match the objects it
     * creates.
     */
    override fun newArray(size: Int): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<SavedIntState>(size)
        1 -> arrayOfNulls<b_2>(size)
        2 -> arrayOfNulls<c_2>(size)
        3 -> arrayOfNulls<L_2>(size)
        4 -> arrayOfNulls<O_2>(size)
        5 -> arrayOfNulls<S_2>(size)
        6 -> arrayOfNulls<ActivityResult>(size)
        7 -> arrayOfNulls<IntentSenderRequest>(size)
        8 -> arrayOfNulls<LifecycleScope>(size)
        else -> arrayOfNulls<ParcelImpl>(size)
    }
}

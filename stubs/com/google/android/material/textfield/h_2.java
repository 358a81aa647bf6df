// Stand-in for material's package-private DropdownMenuEndIconDelegate (R8 name h_2), whose private members
// TouchListener's default mode reads: o = when the dropdown was last activated, m = dropdown dirty, u() = show/hide it.
package com.google.android.material.textfield;

public class h_2 {
    public long o;
    public boolean m;

    public void u() {
    }
}

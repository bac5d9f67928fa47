/*
 * A callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev862523.app1035491;

public interface PhotoClickListener {
    void onItemClick(int position);
}

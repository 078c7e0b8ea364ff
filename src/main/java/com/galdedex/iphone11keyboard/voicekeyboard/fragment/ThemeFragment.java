package com.galdedex.iphone11keyboard.voicekeyboard.fragment;

import androidx.fragment.app.Fragment;

// SKELETON: to be written under issue 5.
public class ThemeFragment extends Fragment {
}

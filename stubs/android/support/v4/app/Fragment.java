// Stand-in for the ProGuard-shrunk support-v4 Fragment (onAttach = a(Activity), onCreate = b(Bundle),
// onCreateView = a(LayoutInflater, ViewGroup), ... ; t = host activity, I = view, h_2 = arguments),
// built on android.app.Fragment: each framework callback calls its short-named hook once.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    public FragmentActivity t;
    public View I;
    public Bundle h_2;

    // Hooks (no-op defaults)
    public void a(Activity activity) {}
    public void b(Bundle savedInstanceState) {}
    public View a(LayoutInflater inflater, ViewGroup container) { return null; }
    public void a(View view, Bundle savedInstanceState) {}
    public void c(Bundle savedInstanceState) {}
    public void f() {}
    public void g() {}
    public void h() {}
    public void i() {}
    public void j() {}
    public void k() {}
    public void l() {}
    public void d(Bundle outState) {}
    public void a(Menu menu, MenuInflater inflater) {}
    public void a(Menu menu) {}
    public boolean a(MenuItem item) { return false; }
    public boolean b(MenuItem item) { return false; }

    // Helpers
    public void d() {
        setHasOptionsMenu(true);
    }

    public boolean b() {
        return isAdded();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(Bundle args) {
        setArguments(args);
        h_2 = args;
    }

    // Framework callbacks
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        t = (FragmentActivity) activity;
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h_2 = getArguments();
        b(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        I = a(inflater, container);
        return I;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        f();
    }

    @Override
    public void onResume() {
        super.onResume();
        g();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        h();
    }

    @Override
    public void onStop() {
        super.onStop();
        i();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        j();
        I = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        k();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        l();
        t = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        a(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        a(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return b(item);
    }
}

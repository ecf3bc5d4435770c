/*
 * Shows the report for one month. The month comes in through the fragment arguments and is sent to
 * the server by a background task. The JSON reply gives a file path and a report time; the report
 * time goes to the host activity through MyListener. The file is then downloaded into a fixed file
 * on external storage and handed to SuperFileView2 for display. On pause, that file is deleted and
 * the display is stopped.
 */
package com.caltara.test.ewatersys.pdf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.PdfInfo;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfViewFragment extends Fragment implements TbsReaderView.ReaderCallback{

    private SuperFileView2 webView;
    private DialogProgress mDialogProgress;
    private String url;
    private String reportUrl;
    private File fileN;
    private PdfInfo pdfInfo;
    private String date;
    private View view;
    /**
     * Set in onAttach from the host activity and used in onPostExecute to send back the report
     * time.
     */
    private MyListener myListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement MyListener.
        myListener = (MyListener) getActivity();
    }

    /**
     * A null date is tolerated, because onCreate falls back to an empty string.
     */
    public static PdfViewFragment newInstance(String date){
        Bundle args = new Bundle();
        PdfViewFragment fragment = new PdfViewFragment();
        args.putString("date",date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field named url holds the date at this point; it is what GetReport sends as its
        // single parameter.
        if (getArguments()!=null && getArguments().getString("date")!=null){
            url = getArguments().getString("date");
        }else {
            url = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again, but the views are
        // looked up again and a new request is started on each call.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_pdf_view,null);
        }
        initView();
        setListener();
        new GetReport().execute(url);
        return view;
    }

    private void initView() {
        webView = (SuperFileView2) view.findViewById(R.id.fragemnt_pdfView);
        mDialogProgress = new DialogProgress(getActivity());
    }

    private void setListener() {
        webView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
            }
        });
        webView.show();
    }

    private class GetReport extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialogProgress.setMessage("报告获取中...");
            mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            mDialogProgress.setCancelable(false);
            mDialogProgress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A null result means no reply; onPostExecute handles it with the "no report" toast.
            return OkHttpHelp.getInstance().getReportAdress(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            mDialogProgress.dismiss();
            if (s != null) {
                pdfInfo = FastJsonTools.createJsonToBean(s, PdfInfo.class);
                // A missing result, a null path or an empty path all count as no report, and the
                // viewer is hidden.
                if (pdfInfo.getResult() == null || pdfInfo.getResult().getPath() == null || TextUtils.isEmpty(pdfInfo.getResult().getPath())) {
                    ToastManager.showShortText(getActivity(), "该时间暂无报告");
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    if (pdfInfo.getResult() != null && !TextUtils.isEmpty(pdfInfo.getResult().getPath())) {
                        reportUrl = pdfInfo.getResult().getPath();
                        date = pdfInfo.getResult().getReporttime();
                        // Pushes the server's report time to the host before the download starts.
                        myListener.sendContent(date);
                        // Both branches download the full reportUrl; the first branch also stores
                        // the path with that prefix removed in the url field.
                        if (reportUrl.contains("https://reports.example/files/")) {
                            url = reportUrl.replace("https://reports.example/files/", "");
                            downLoadFromNet(reportUrl, webView);
                        }else {
                            downLoadFromNet(reportUrl, webView);
                        }
                    }
                }
            } else {
                ToastManager.showShortText(getActivity(), "该时间暂无报告");
            }
        }
    }

    /**
     * 下载数据
     *
     * @param url 下载的地址
     */
    private void downLoadFromNet(final String url, final SuperFileView2 mSuperFileView2) {
        //空的缓存文件直接删除
        final File cacheFile = getCacheFile(url);
        // A zero-length file at the path built from the full URL is deleted and the download is
        // skipped for this call, so the report only loads on the next request.
        if (cacheFile.exists() && cacheFile.length() <= 0) {
            cacheFile.delete();
            return;
        }
        LoadFileModel.loadPdfFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                FileOutputStream fos = null;
                InputStream is = null;
                // The body is copied in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len = 0;
                try {
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    long total = body.contentLength();
                    // Every report is written to the same fixed name under the "/007/" directory,
                    // so each download overwrites the previous one.
                    String pdfAdress = "pdf.pdf";
                    // getCacheDir ignores its argument and always returns the "/007/" directory on
                    // external storage.
                    File dir = getCacheDir(pdfAdress);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    fileN = getCacheFile(pdfAdress);
                    if (!fileN.exists()){
                        fileN.createNewFile();
                    }
                    // FileOutputStream truncates the existing file, so no bytes from an older,
                    // longer report are left behind.
                    fos = new FileOutputStream(fileN);
                    long sum = 0;
                    // Copies until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                    }
                    fos.flush();
                    //加载pdf
                    mSuperFileView2.displayFile(fileN, pdfAdress);
                } catch (Exception e) {
                    // getActivity is null once the fragment is detached, so the toast is skipped
                    // when the reply arrives late.
                    if (getActivity() != null) {
                        ToastManager.showShortText(getActivity(), "该时间暂无报告");
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {

                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure, the file at the path built from the full URL is deleted,
                // if it exists.
                File file = getCacheFile(url);
                if (file.exists()){
                    file.delete();
                }
            }
        });
    }

    //获取文件保存目录
    private File getCacheDir(String fileName) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/007/");
    }

    //获取保存的cache文件
    private File getCacheFile(String url) {
        // Appends the argument as given, so a full URL here produces nested path segments under
        // "/007/".
        File cacheFile =  new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/007/"+url);
        return cacheFile;
    }

    /**
     * Returns the text after the last dot, for example "report.pdf" gives "pdf"; an empty path or
     * a path with no dot gives "".
     */
    private String getFileType(String path) {
        String str = "";

        if (TextUtils.isEmpty(path)) {
            return str;
        }
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = path.substring(i + 1);
        return str;
    }

    //删除下载的pdf并停止显示
    @Override
    public void onPause() {
        super.onPause();
        // Deletes the same fixed file that onResponse writes, so a report does not stay on disk
        // after the fragment leaves the screen.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/007/pdf.pdf");
        RecursionDeleteFile(file);
        if (webView != null) {
            webView.onStopDisplay();
        }
    }

    //删除文件
    public static void RecursionDeleteFile(File file){
        if (file == null){
            return;
        }
        if (file.isFile()){
            file.delete();
            return;
        }
        if (file.isDirectory()){
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for (File childFile1 : childFile){
                RecursionDeleteFile(childFile1);
            }
            file.delete();
        }
    }

    /**
     * Reader events from TbsReaderView are received here and ignored.
     */
    @Override
    public void onCallBackAction(Integer action, Object data, Object extra) {

    }

    /**
     * Implemented by the host activity to receive the report time taken from the server reply.
     */
    public interface MyListener{
        void sendContent(String info);
    }
}

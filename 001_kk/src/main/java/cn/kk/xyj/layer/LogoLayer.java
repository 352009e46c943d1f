/*
 * Shows the startup loading screen and prepares the game's resource files on a background thread
 * before login. Each visible draw paints the title, a tiled progress bar, a status line and a tip;
 * the first such draw starts run(). run() loads the login images, syncs the folder version list
 * with the server, and builds CRC tables for each resource category with readInMap().
 * checkDownload() then collects missing or changed files, may block on a confirm dialog answered
 * through onClickType(), and downloads either a zip bundle or single files. The worker writes
 * process, num, maxNum, doing, isDownloadZip and isUnzip, and the drawing code reads them each
 * frame.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.resource.Resources;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.vc.CRC;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.FileDownload;
import cn.kk.xyj.loadutils.FileUtils;
import cn.kk.xyj.utils.FolderInfo;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.ResourceLoader;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;
import cn.kk.xyj.utils.UnZipUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LogoLayer extends LLayer implements Runnable{
	public static final int LOADING_X = 138;//Logo界面loading条的X坐标
	public static final int LOADING_Y = 320;//Logo界面loading条的Y坐标
	
	public static final int LOADING_WIDTH = 524;//loading条宽度
	
	/**
	 * Loaded in this order into ImagesPacksack.imageLogin[0..7] by run(), and each load adds 1 to
	 * process.
	 */
	private static final String[] LOGIN_PNG = {"denglu_xuanze.png","jiugongditu.png",
			"login_qihuan.png","login_quxuanze.png","login_shurukuang.png",
			"login_wenzi.png","login_save.png","login_wenzi2.png",};
	
	private LImage imgAll;//logo界面的素材
	private LImage imgBgLeft;//loading条背景左侧素材
	private LImage imgBgCenter;//loading条背景中间素材
	private LImage imgGreen;//loading下方的绿色竖条
	
	private LImage imgGameName;//游戏标题图片
	
	public Thread loadingThread;

	/**
	 * 各类资源单个文件的估计大小，顺序与 directory、fix 对应
	 */
	private static final int[] averSize = {1,170,1,6,100,2,50,700};
	
	/**
	 * directory, fix and averSize are read by the same category index: 0 actionres cut, 1
	 * actionres png, 2 actionres tz, 3 actionfile action, 4 mapres png, 5 mapfile map, 6 icon png,
	 * 7 story png. Index 5 has no CRC tables and is skipped by checkDownload().
	 */
	private static final String[] directory = { "actionres/", "actionres/", "actionres/", "actionfile/", "mapres/", "mapfile/", "icon/", "story/" };
	/** 各个图片的文件后缀名 */
	private static final String[] fix = { "cut", "png", "tz", "action", "png", "map", "png", "png" };
	
	private KkLabel label;
	
	/**
	 * Written by the worker thread and read by drawProcess() on every frame; downloadZip() and
	 * download() reset it to their own 0-100 scale.
	 */
	public int process;//进度条 0-100
	
	/**
	 * Sum of averSize[i] for each queued file; checkDownload() compares it with 5000 and shows it
	 * divided by 10000.
	 */
	private float sizeNeedToDownload;//需要的总空间
	
	public ResourceLoader dl = ResourceLoader.getInstance();

	/**
	 * Entries have the form "path$id$postfix", for example "icon/$12$png", and are split again in
	 * download().
	 */
	private List<String> fileNeedDown = new LinkedList<String>();

	/**
	 * Kept so onClickType() can reopen the same confirm dialog after the exit dialog.
	 */
	private String updateTips = null;
	
	/**
	 * The worker's wait loops end only when this becomes 1, which happens in onClickType(1). It is
	 * set to 0 before a prompt and back to 2 after one, so an earlier confirmation cannot end a
	 * later wait. It is volatile because the UI callback and the polling worker run on different
	 * threads.
	 */
	private volatile int clickType = 2;//默认为2
	
	private String doing = "检查资源文件";
	private int num = 0;
	private int maxNum = 0;
	
	private boolean isDownloadZip = false;//是否采用下载zip的方式解决需要下载
	private boolean isUnzip = false;//是否在解压资源
	
	private int BLOCK_SIZE = 4096;//4kb
	
	public LoginScreen screenLogin;
	
	/**
	 * Cuts the shared sheet into a 12x26 left cap at (0,0), a 120x26 centre tile at (12,0) and a
	 * 55x16 green fill tile at (137,5).
	 */
	public LogoLayer(int width, int height, LoginScreen screenLogin) {
		super(width, height);
		this.screenLogin = screenLogin;
		imgAll = GraphicsUtils.loadImage("res/logo/logo_loding.png", false);
		LBitmap bitmap = new LBitmap(imgAll);
		imgBgLeft = bitmap.createBitmap(0, 0, 12, 26);
		imgBgCenter = bitmap.createBitmap(12, 0, 120, 26);
		imgGreen = bitmap.createBitmap(137, 5, 55, 16);
		
		imgGameName = GraphicsUtils.loadImage("res/sysbg/game_name.png", false);
		
		init();
	}
	
	/**
	 * Centres the 480-wide tip label across the layer, so an 800-wide layer puts it at x=160,
	 * y=370.
	 */
	private void init(){
		label = new KkLabel(480,80);
		label.autoCenter = true;
		label.setFont(LFont.getFont(20));
		label.setColor(LColor.white);
		label.setLabel(Database.getRandomTip());
		label.setLocation((this.getWidth()-label.getWidth())/2, 370.0);
		label.setType(1);
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		if(isVisible()) {
			// The null check starts the loading thread only on the first visible frame; later
			// frames just redraw the state it updates.
			if(loadingThread == null) {
				loadingThread = new Thread(this);
				loadingThread.start();
			}
			drawGameName(g);
			drawLoading(g);
			label.createUI(g);
		}
	}
	
	/**绘制游戏标题*/
	private void drawGameName(LGraphics g) {
		// Centres the title on a fixed 800x480 area, not on the layer's own size.
		int dx = (800 - imgGameName.getWidth())/2;
		int dy = (480 - imgGameName.getHeight())/2;
		g.drawImage(imgGameName, dx, dy);
	}
	
	/** 绘制logo界面loading条 */
	private void drawLoading(LGraphics g){
		drawLoadingBg(g);
		drawProcess(g);
		
		String s = getDoing();
		g.setFont(20);
		g.setColor(-1);
		int dw = g.getFont().stringWidth(s);
		g.drawString(s, (800-dw)/2, 360);
		
	}
	
	/**
	 * Zip download text wins over unzip text, which wins over the counter. maxNum stays 0 until
	 * download() sets it, so during checking only the plain "doing" text shows; with maxNum=8 and
	 * num=3 it reads doing+"(3/8)".
	 */
	private String getDoing() {
		return isDownloadZip?"下载文件("+FileDownload.getDownloadDetail()+")":
			(isUnzip?"解压文件中，请稍候...":
			(maxNum>0?(doing+"("+num+"/"+maxNum+")"):doing));
	}
	
	/**绘制loading条背景*/
	private void drawLoadingBg(LGraphics g) {
		int dx = LOADING_X;
		int dy = LOADING_Y;
		//画左侧 
		g.drawImage(imgBgLeft, dx, dy);
		dx += imgBgLeft.getWidth();
		//画中间 
		int dw = LOADING_WIDTH - imgBgLeft.getWidth()*2;
		
		int dh = imgBgCenter.getHeight();
		int len = (dw-1)/imgBgCenter.getWidth()+1;
		g.setClip(dx, dy, dw, dh);
		for(int i=0;i<len;i++) {
			g.drawImage(imgBgCenter, dx+imgBgCenter.getWidth()*i, dy);
		}
		// Restores the full-layer clip so later drawing in this frame is not limited to the bar.
		g.setClip(0, 0, getWidth(), getHeight());
		//画右侧（左侧素材翻转）
		dx = LOADING_X+LOADING_WIDTH - imgBgLeft.getWidth();
		Matrix matrix = new Matrix();
		matrix = ActionDrawer.dealTransfer(matrix, 4, imgBgLeft.getBitmap());
		matrix.postTranslate(dx, dy);
		g.drawImage(imgBgLeft, matrix);
	}
	
	private void drawProcess(LGraphics g){
		updateProcess();
		
		int dx = LOADING_X+imgBgLeft.getWidth();
		int dy = LOADING_Y+5;
		int dw = LOADING_WIDTH - imgBgLeft.getWidth()*2;
		
		// Scales the 500-pixel track by process; at 40 this gives 200 pixels.
		dw = process * dw /100;
		// Tiles step 54 pixels while each is 55 wide, so neighbours overlap by one pixel. At 200
		// pixels, (200-1)/54+1=4 tiles are drawn and clipped to 200; at 0 one tile is drawn under
		// a zero-width clip.
		int mW = imgGreen.getWidth()-1;
		int len = (dw-1)/mW+1;
		
		int dh = imgGreen.getHeight();
		g.setClip(dx, dy, dw, dh);
		for(int i=0;i<len;i++) {
			g.drawImage(imgGreen, i*mW+dx, dy);
		}
		g.setClip(0, 0, getWidth(), getHeight());
		
	}
	
	/**
	 * Only during zip download does the bar follow FileDownload's progress; at other times the
	 * worker sets process directly.
	 */
	private void updateProcess() {
		if(isDownloadZip) {
			process = FileDownload.getProcess();
		}
	}
	
	@Override
	public void run() {
		try {
			// deleteOnExit only schedules removal when the process exits, so the file stays for
			// this session; any error here is ignored.
			File file = new File(FileUtils.getFileRoot() + "resources.crc");
			if (file.exists()) {
				file.deleteOnExit();
			}
		} catch (Exception e) {
		}
		
		for(int index=0;index<LOGIN_PNG.length;index++){
			ImagesPacksack.imageLogin[index] = GraphicsUtils.loadImage("res/login/"+LOGIN_PNG[index], false);
			process++;
		}
		
		File destFolder = new File(FileUtils.getFileRoot());
		// A non-directory at the root path is deleted first so mkdirs() below can create the
		// folder in its place.
		if (!destFolder.isDirectory()) {
			destFolder.delete();
		}
		
		if (!destFolder.exists()) {
			destFolder.mkdirs();
		}
		
		CheckAndDownload.checkFolderExist();//检测exist情况
		
		process++;
		
		// Must run before compareFolderVersion(), which reads the local list file and expects it
		// to exist.
		checkLocalFolderInfoExists();//检查本地list文件是否存在
		
		process++;
		
		compareFolderVersion();
		
		process++;
		readInMap();//检查本地图片，资源是否齐全 crc校验
		
		process++;
		
		Game.getServerList();
		
		// Jumps straight to 99 whatever readInMap() or a download left in process.
		process=99;
		
		PlatformUtils.openPlatformLoginLayer();
	}
	
	@Override
	public void onClickType(int clickType) {
		if(clickType!=1){
			SystemDefaultWidget.onCreateExitDialog();
			StatusUtils.openCustomConfirm(this, updateTips);//不退出时还可以选择下载
		} else {
			this.clickType = clickType;
		}
	}
	
	/**
	 * 检查本地list文件是否存在
	 */
	private void checkLocalFolderInfoExists() {
		// The list is fetched from the server only when no local copy exists. With
		// createFolders=true, createList() also makes each folder and its CRC detail files. A
		// failed request, including a null stream, is swallowed and leaves no list.
		File infoLocal = new File(FileUtils.getFileRootList());
		if (!infoLocal.exists()) {
			try {
				DataInputStream input = dl.conMessage("http://203.0.113.1:8080/reshome/getDirectoryVersionList");
				createList(input, true);
				input.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 比较本地参数和在线参数
	 */
	public void compareFolderVersion() {
		try {
			DataInputStream fservice = dl.conMessage("http://203.0.113.1:8080/reshome/getDirectoryVersionList");
			String name = "",post = "",version = "";
			//服务器
			FolderInfo infoServer;
			FolderInfo infoLocal;
			// Local list format: one signed byte count, then name, post and version as UTF strings
			// for each entry.
			DataInputStream disf = FileUtils.readFromFile(FileUtils.getFileRootList());
			try {
				byte num1 = disf.readByte();
				//本地
				infoLocal = new FolderInfo(num1);
				for (int i = 0; i < infoLocal.number; i++) {
					name = disf.readUTF();
					post = disf.readUTF();
					version = disf.readUTF();
					infoLocal.addData(name, post, version);
				}
			} catch (Exception ee) {
				if (disf != null)
					disf.close();
				File file = new File(FileUtils.getFileRootList());
				file.delete();
				checkLocalFolderInfoExists();
				disf = FileUtils.readFromFile(FileUtils.getFileRootList());
				byte num1 = disf.readByte();
				//本地
				infoLocal = new FolderInfo(num1);
				for (int i = 0; i < infoLocal.number; i++) {
					name = disf.readUTF();
					post = disf.readUTF();
					version = disf.readUTF();
					infoLocal.addData(name, post, version);
				}
			} finally {
				if (disf != null)
					disf.close();
			}
			
			boolean changed = false;
			
			// The server list uses the same format as the local one and is stored in full in
			// infoServer, even for entries skipped below.
			byte num = fservice.readByte();
			infoServer = new FolderInfo(num);
			String localVersion = "";
			for (int i = 0; i < infoServer.number; i++) {
				name = fservice.readUTF();
				System.out.println("name=" + name);
				post = fservice.readUTF();
				version = fservice.readUTF();
				
				infoServer.addData(name, post, version);
				// Entries whose path resolves outside the resource root are skipped, so no file is
				// read or written for them.
				if (!isInFileRoot(name + "/" + post + ".new")) {
					continue;
				}
				localVersion = "";
				File file = new File(FileUtils.getFileRoot() + name + "/" + post + ".new");
				// The local version is the CRC of the whole .new table file; a missing file gives
				// "" and so always differs from the server's version.
				if (file.exists()) {
					localVersion = CRC.getCRC(file);
				}
				
				if (!localVersion.equals(version)) {
					DataInputStream fdetail = dl.conMessage("http://203.0.113.1:8080/reshome/getResourceVersionList",name,post,localVersion);
					if(fdetail == null) {
						continue;
					}
					// The server answers with a boolean and, when true, a short count followed by
					// id/CRC pairs, which are copied unchanged into the .new table.
					if (fdetail.readBoolean()) {
						DataOutputStream dos = new DataOutputStream(new FileOutputStream(FileUtils.getFileRoot()+ name + "/" + post + ".new"));
						try {
							short number = fdetail.readShort();
							dos.writeShort(number);
							
							for (int j = 0; j < number; j++) {
								System.out.println("j=" + j);
								short id = fdetail.readShort();
								String crc = fdetail.readUTF();
								dos.writeShort(id);
								dos.writeUTF(crc);
								dos.flush();
							}

							dos.flush();
						} finally {
							dos.close();
						}
						
						changed = true;
					}
				}
			}
			
			// The local list is replaced by the server list only when at least one .new table was
			// rewritten; otherwise it keeps its old contents.
			if(changed) infoServer.saveToFile(new File(FileUtils.getFileRootList()));
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		System.out.println("执行成功");
	}
	
	public void readInMap() {
		readInMap(true);
	}
	
	/**
	 * For each category the .new table must load before the plain one, because reloadCrc() walks
	 * the ids of the new table. Each category adds 10 to process, capped at 100, and the mapfile
	 * folder adds 5. num counts categories for getDoing().
	 */
	public void readInMap(boolean downloadAfter) {
		num = 1;
		System.out.println("check(\"actionres/\", \"cut\");");
		load(0, Database.actionCutNew, directory[0], "cut.new");
		load(0, Database.actionCutOld, directory[0], "cut");
		process=Math.min(100,process+10);
		num++;
		System.out.println("check(\"actionres/\", \"png\");");
		load(1, Database.actionPngNew, directory[1], "png.new");
		load(1, Database.actionPngOld, directory[1], "png");
		process=Math.min(100,process+10);
		num++;
		System.out.println("check(\"actionres/\", \"tz\");");
		load(2, Database.actionSuitNew, directory[2], "tz.new");
		load(2, Database.actionSuitOld, directory[2], "tz");
		process=Math.min(100,process+10);
		num++;
		
		System.out.println("check(\"actionfile/\", \"action\");");
		load(3, Database.actionNew, directory[3], "action.new");
		load(3, Database.actionOld, directory[3], "action");
		process=Math.min(100,process+10);
		num++;
		
		System.out.println("check(\"mapres/\", \"png\");");
		load(4, Database.mapPngNew, directory[4], "png.new");
		load(4, Database.mapPngOld, directory[4], "png");
		process=Math.min(100,process+10);
		num++;
		
		// mapfile has no CRC tables; only its folder is made sure to exist.
		File file = new File(FileUtils.getFileRoot() + directory[5]);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		process=Math.min(100,process+5);
		num++;
		
		System.out.println("check(\"icon/\", \"png\");");
		load(6, Database.iconNew, directory[6], "png.new");
		load(6, Database.iconOld, directory[6], "png");
		process=Math.min(100,process+10);
		num++;
		
		System.out.println("check(\"story/\", \"png\");");
		load(7, Database.storyNew, directory[7], "png.new");
		load(7, Database.storyOld, directory[7], "png");
		process=Math.min(100,process+10);
		num++;
		
		if(downloadAfter)
			checkDownload();
	}

	/**
	 * Index 5 is skipped because getNewMap() and getOldMap() return null for it.
	 */
	private void checkDownload() {
		fileNeedDown.clear();
		sizeNeedToDownload = 0.0F;
		for (int i = 0; i < fix.length; i++) {
			if(i==5) continue;
			checkByName(i, directory[i], fix[i]);
		}
		
		// Reset before any prompt so only a click made after this point ends the wait loop below.
		clickType = 0;
		
		boolean firstGame = Database.shareOperate.getBooleanFromShare("FIRST_GAME", true);
		// For example, eight story files at 700 each sum to 5600, which is above 5000, and show as
		// "0.6M".
		boolean isNeedTips = sizeNeedToDownload>5000;
		if(firstGame || isNeedTips){

			String size = "";
			if(isNeedTips)
				size = String.format("%.1f", sizeNeedToDownload/10000)+"M";

			if(fileNeedDown.size()>500){
				isDownloadZip = true;//下载文件500以上执行下载zip
			}
			
			if((firstGame||isDownloadZip)){
				// When a resources.zip is bundled with the app and no file exists at
				// FileDownload.storePath, the bundle is copied out and unzipped locally instead of
				// downloaded. readInMap(true) then re-checks everything and calls checkDownload()
				// again; the return stops this call from acting on its now-stale list.
				if(Database.activity.getActivity().getClass().getResourceAsStream("/resources.zip")!=null){
					File f = new File(FileDownload.storePath);
					if(!f.exists()){
						copyResFromJar("resources.zip");
						
						try {
							UnZipUtils.upZipFile(new File(FileDownload.storePath), FileUtils.getFileRoot());
						} catch (Exception e) {
						}
						
						Database.shareOperate.submitBooleanToShare("FIRST_GAME", false);
						
						FileDownload.resetDownloadInfo();
						readInMap(true);
						return;
					}
				}
			}
			
			if(firstGame){
				updateTips = "这是您第一次启动游戏，需要下载资源文件大约" + size + "，是否下载？\r\n" +
						"(温馨提示：利用wifi下载可以节约流量！)";
			} else {
				updateTips = "需要下载资源文件大约" + size + "，是否下载？\r\n" +
				"(温馨提示：利用wifi下载可以节约流量！)";

			}

			if(isDownloadZip) {
				FileDownload.setFileInfo("http://203.0.113.1:8080/reshome/resources.zip");
				
				updateTips = "需要下载资源文件大约" +
				FileDownload.getNeedDownloadInfo()+ "，是否下载？\r\n" +
				"(温馨提示：利用wifi下载可以节约流量！)";
			}
			
			if(isNeedTips){
				StatusUtils.openCustomConfirm(this, updateTips);
				// Blocks this worker thread, polling every 100 ms, until onClickType(1) sets
				// clickType; without a confirming click the loading never continues.
				while(clickType != 1) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				clickType = 2;
			}
		}
		
		// Runs even when no prompt was shown, for example when less than 5000 is needed and this
		// is not the first game.
		chooseDownload();
		
		Database.shareOperate.submitBooleanToShare("FIRST_GAME", false);//保存值
	}

	/**
	 * Copies a classpath resource into the resource root in 4096-byte blocks. It returns the
	 * written file, or null on any exception, including a missing resource; both streams are
	 * closed in finally.
	 */
	private File copyResFromJar(String name) {
		try {
			File file = new File(FileUtils.getFileRoot() + name);
			if(!file.getParentFile().exists()) file.getParentFile().mkdirs();

			InputStream in = LogoLayer.class.getResourceAsStream("/" + name);
			DataOutputStream dos = null;
			try {
				dos = new DataOutputStream(new FileOutputStream(file));
				byte[] data = new byte[BLOCK_SIZE];
				int len;
				while (true) {
					len = in.read(data);
					if (len == -1)
						break;
					dos.write(data, 0, len);
				}
				dos.flush();
			} finally {
				if (dos != null)
					dos.close();
				if (in != null)
					in.close();
			}
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	private void chooseDownload() {
		if(isDownloadZip){
			downloadZip();
		}else{
			download();
		}
	}
	
	/**
	 * Asks again with the remaining size and re-enters chooseDownload() once the user confirms;
	 * clickType goes back to 2 after that attempt.
	 */
	private void retryDownload(int downloadWhat) {
		String size = FileDownload.getNeedDownloadInfo();
		
		clickType = 2;
		
		updateTips = "需要下载资源文件大约" +
		size+ "，是否下载？\r\n" +
		"(温馨提示：利用wifi下载可以节约流量！)";
		
		StatusUtils.openCustomConfirm(this, updateTips);
		
		while(clickType != 1) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		chooseDownload();
		
		clickType = 2;
	}
	
	/**
	 * 下载zip压缩包
	 */
	private void downloadZip() {
		process = FileDownload.getProcess();
		boolean isOk = false;
		// A remaining size of 0 is taken as a download that has already finished, so only the
		// unzip step runs.
		if (FileDownload.getNeedDownloadSize() == 0) {
			isOk = true;//已经下载完成了
		}
		if(isOk == false) {
			try {
				FileDownload.download("http://203.0.113.1:8080/reshome/resources.zip");
				isOk = true;
			} catch (FileNotFoundException e) {
				updateTips = "资源文件不存在，是否继续游戏？在游戏中将会下载您所需要的资源";
				StatusUtils.openCustomConfirm(this, updateTips);
				FileDownload.resetDownloadInfo();
			}catch (Exception e) {
				e.printStackTrace();
				// retryDownload() runs its own download and unzip, so isOk stays false here and
				// the unzip below is not run a second time.
				retryDownload(0);
			}
		}
		
		if(isOk) {
			//解压
			try {
				// Switching the flags first makes getDoing() show the unzip message while
				// upZipFile runs.
				isDownloadZip = false;
				isUnzip = true;
				UnZipUtils.upZipFile(new File(FileDownload.storePath), FileUtils.getFileRoot());
				FileDownload.resetDownloadInfo();
				
				// The re-check after unzipping may find files still missing and download them one
				// by one.
				readInMap();//重新检查图片资源
			} catch (Exception e) {
				// On failure the zip mode and file info are restored so the retry downloads the
				// bundle again from the start.
				isDownloadZip = true;
				isUnzip = false;
				FileDownload.resetDownloadInfo();
				FileDownload.setFileInfo("http://203.0.113.1:8080/reshome/resources.zip");
				e.printStackTrace();
				retryDownload(1);
				return;
			}
		}
	}
	
	/**
	 * Progress counts files started, not finished: the 4th of 8 files sets process to 3*100/8=37,
	 * and the loop never sets 100. An empty list leaves process at 0 and maxNum at 0.
	 */
	private void download() {
		num = 0;
		doing = "下载资源文件";
		maxNum = fileNeedDown.size();
		process = 0;
		int cnt = 0;
		for (String s : fileNeedDown) {
			process=cnt*100/fileNeedDown.size();
			// "[$]" is a character class because a bare "$" would be a regex anchor. The parts are
			// path, id and postfix, passed to CheckAndDownload.download in the order path,
			// postfix, id.
			String[] tmp = s.split("[$]");
			CheckAndDownload.download(tmp[0], tmp[2], Short.parseShort(tmp[1]), "");
			cnt++;
			num++;
		}
	}
	
	// 比较新旧CRC表，并检查资源文件是否存在，记录需要下载的文件
	private void checkByName(int num, String path, String postfix) {
		System.out.println("FileUtils.getFileRoot()=" + FileUtils.getFileRoot());
		Object[] fileNames = getNewMap(num).keySet().toArray();
		// 检测资源文件的crc是否对
		for (Object fileName : fileNames) {

			// 检测新crc表与旧crc表中的一致
			if (!getNewMap(num).get(fileName).equals(getOldMap(num).get(fileName))) {
				System.out.println("缺失1：" + path + "$" + fileName + "$" + postfix);
				fileNeedDown.add(path + "$" + fileName + "$" + postfix);//文件需要下载
				sizeNeedToDownload += averSize[num];
				continue;
			}

			// 资源文件不存在
			InputStream is = null;
			try {
				is = Resources.getInputStream(path + fileName + "." + postfix);
				if (is == null) {
					System.out.println("缺失2：" + path + "$" + fileName + "$" + postfix);
					fileNeedDown.add(path + "$" + fileName + "$" + postfix);//文件需要下载
					sizeNeedToDownload += averSize[num];
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		System.gc();
	}
	
	/**
	 * Maps a category index to its old CRC table, built from the files on disk; 5 and unknown
	 * indexes give null.
	 */
	private Map<Short, String> getOldMap(int num) {
		Map<Short, String> map = null;
		switch (num) {
		case 0:
			map = Database.actionCutOld;
			break;
		case 1:
			map = Database.actionPngOld;
			break;
		case 2:
			map = Database.actionSuitOld;
			break;
		case 3:
			map = Database.actionOld;
			break;
		case 4:
			map = Database.mapPngOld;
			break;
		case 6:
			map = Database.iconOld;
			break;
		case 7:
			map = Database.storyOld;
			break;
		}
		return map;
	}

	/**
	 * Maps a category index to its new CRC table, read from the .new files; 5 and unknown indexes
	 * give null.
	 */
	private Map<Short, String> getNewMap(int num) {
		Map<Short, String> map = null;
		switch (num) {
		case 0:
			map = Database.actionCutNew;
			break;
		case 1:
			map = Database.actionPngNew;
			break;
		case 2:
			map = Database.actionSuitNew;
			break;
		case 3:
			map = Database.actionNew;
			break;
		case 4:
			map = Database.mapPngNew;
			break;
		case 6:
			map = Database.iconNew;
			break;
		case 7:
			map = Database.storyNew;
			break;
		}
		return map;
	}
	
	// 创建资源文件夹同时创建相应的version文件
	private void check(String path, String postfix) {
		File fileFolder = new File(FileUtils.getFileRoot() + path);
		if (!fileFolder.isDirectory())
			fileFolder.delete();
		fileFolder.mkdirs();
		createDetailFile(path, postfix, "");
	}

	// 读取CRC表：.new 表从本地文件读取，其余重新计算资源文件的CRC
	private void load(int num, Map<Short, String> hashtable, String path, String postfix) {
		
		// Plain postfixes are always recomputed from the actual files; only ".new" tables are read
		// from disk.
		if (!postfix.endsWith(".new")) {
			reloadCrc(num, hashtable, path, postfix);
			return;
		} else {
			try {
				File file = new File(FileUtils.getFileRoot() + path + postfix);
				if (file.exists()) {
					DataInputStream dis = FileUtils.readFromFile(FileUtils.getFileRoot() + path + postfix);

					try {
						// Table format: short count, then a short id and a UTF CRC for each entry.
						// Entries are added or overwritten and the map is never cleared first, so
						// ids from an earlier readInMap() remain.
						short number = dis.readShort();
						for (int i = 0; i < number; i++) {
							short index = dis.readShort();
							String crc = dis.readUTF();
							// An id of 0 or less, or a CRC longer than 8 characters, clears the
							// table and aborts the read.
							if (index>0&&crc.length() <= 8) {
								hashtable.put(index, crc);
							}else{
								hashtable.clear();
								throw new Exception();
							}
						}
					} finally {
						dis.close();
					}
				} else { 
					// reloadCrc() does nothing for postfixes containing "new", so a missing or
					// rejected .new file leaves this table empty, or partly filled if a read
					// failed midway.
					reloadCrc(num, hashtable, path, postfix);
				}
			} catch (Exception e) {
				reloadCrc(num, hashtable, path, postfix);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Computes a CRC for each id in the matching new table whose resource file opens, then writes
	 * the table through CheckAndDownload.write. Ids whose file is missing keep whatever CRC the
	 * map already held.
	 */
	private void reloadCrc(int num, Map<Short, String> hashtable, String path, String postfix) {
		if (null != postfix) {
			if (!postfix.contains("new")) {
				int cnt = 0;
				for (Short id : getNewMap(num).keySet()) {
					DataInputStream dis = null;
					try {
						InputStream is = Resources.getInputStream(path + id + "." + postfix);
						// continue skips cnt++, so only files that were found count toward the
						// garbage-collection interval; finally still runs, and the close on a null
						// dis throws an exception that is swallowed.
						if (is == null) continue;//文件不在，没有 CRC
						dis = new DataInputStream(is);
						hashtable.put(id, CRC.getCRC(dis));
					} catch (Exception e) {
					} finally {
						try {
							dis.close();
						} catch (Exception e) {
						}
					}
					cnt++;
					// Every 51 files read, cnt resets and a garbage collection is requested.
					if(cnt>50){
						cnt = 0;
						System.gc();//回收资源
					}
				}
				CheckAndDownload.write(hashtable, path, postfix);
				
			}
		}
	}
	
	private short getName(File file) {
		String fileName = file.getName();
		if (fileName.indexOf(".") != -1) {
			System.out.println("ori name is " + fileName);
			fileName = fileName.substring(0, fileName.indexOf("."));
			System.out.println("now name is " + fileName);

		}
		short index = -1;
		try {
			index = Short.parseShort(fileName);
		} catch (Exception e) {
		}
		return index;
	}

	private void loadMapFile(Map<Short, Short> map) {
		try {
			File file = new File(FileUtils.getFileRoot() + "mapfile/" + "map");
			if (file.exists()) {
				DataInputStream dis = FileUtils.readFromFile(FileUtils.getFileRoot() + "mapfile/" + "map");

				try {
					short number = dis.readShort();
					for (int i = 0; i < number; i++) {
						short index = dis.readShort();
						short mapId = dis.readShort();
						map.put(index, mapId);
					}
				} finally {
					dis.close();
				}
			}  
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Copies the server list into the local list file: a byte count, then folder, postfix and
	 * version as UTF strings. readByte is signed, so a count above 127 arrives negative and the
	 * loop writes no entries.
	 */
	public void createList(DataInputStream input, boolean createFolders) {
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(FileUtils.getFileRootList()));
			try {
				String tempFolder, tempPost, version;
				byte number = input.readByte();
				dos.writeByte(number);
				for (byte i = 0; i < number; i++) {
					tempFolder = input.readUTF();
					tempPost = input.readUTF();
					version = input.readUTF();
					// Folders and detail files are made only when createFolders is set and the
					// folder resolves inside the resource root; the entry is copied to the list
					// either way.
					if (createFolders && isInFileRoot(tempFolder)) {
						File file = new File(FileUtils.getFileRoot() + tempFolder);
						if (!file.exists()) {
							file.mkdirs();
						}
						createDetailFile(tempFolder, tempPost, "");
					}
					dos.writeUTF(tempFolder);
					dos.writeUTF(tempPost);
					dos.writeUTF(version);
				}
				dos.flush();
			} finally {
				dos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void createDetailFile(String folder, String post, String version) {
		// Both target paths must resolve inside the resource root, otherwise nothing is requested
		// or written.
		if (!isInFileRoot(folder + "/" + post) || !isInFileRoot(folder + post + ".new")) {
			return;
		}
		try {
			DataInputStream dis = ResourceLoader.getInstance().conMessage("http://203.0.113.1:8080/reshome/getResourceVersionList", folder, post, version);
			if (dis.readBoolean()) {
				File oldFile = new File(FileUtils.getFileRoot() + folder + post);
				
				// When no old table exists yet, one is written with the same ids and an empty CRC
				// for each. Any non-empty new CRC then differs from it, so checkByName() queues
				// every such file for download.
				boolean firstDownload = oldFile.exists()?false:true;
				
				DataOutputStream oldDos = null;
				
				if(firstDownload)
					oldDos = new DataOutputStream(new FileOutputStream(FileUtils.getFileRoot() + folder + "/" + post));
				
				File newFile = new File(FileUtils.getFileRoot() + folder + post + ".new");
				DataOutputStream newDos = null;
				try {
					newDos = new DataOutputStream(new FileOutputStream(newFile));
					short number = dis.readShort();
					newDos.writeShort(number);
					if(firstDownload)
						oldDos.writeShort(number);
					for (int j = 0; j < number; j++) {
						short id = dis.readShort();
						String crc = dis.readUTF();
						newDos.writeShort(id);
						newDos.writeUTF(crc);
						
						if(firstDownload) {
							oldDos.writeShort(id);
							oldDos.writeUTF("");
						}
					}
					newDos.flush();
					
					if(oldDos!=null){
						oldDos.flush();
					}
				} finally {
					if (newDos != null)
						newDos.close();
					if (oldDos != null)
						oldDos.close();
				}
				
			}
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Compares canonical paths, so "." and ".." are resolved first. "actionres/" resolves below
	 * the root and gives true, while "../x" resolves outside it and gives false. The root itself
	 * also counts, and any IOException gives false.
	 */
	private static boolean isInFileRoot(String relative) {
		try {
			String root = new File(FileUtils.getFileRoot()).getCanonicalPath();
			String target = new File(FileUtils.getFileRoot() + relative).getCanonicalPath();
			if (target.equals(root)) {
				return true;
			}
			// Adding the separator stops a sibling folder whose name merely starts with the root's
			// name from matching.
			if (!root.endsWith(File.separator)) {
				root += File.separator;
			}
			return target.startsWith(root);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void dispose() {
		// Clearing the screen's reference first means setVisible(false) will not try to remove and
		// dispose this layer a second time.
		screenLogin.layerLogo = null;
		imgAll.dispose();//logo界面的素材
		imgBgLeft.dispose();//loading条背景左侧素材
		imgBgCenter.dispose();//loading条背景中间素材
		imgGreen.dispose();//loading下方的绿色竖条
		imgAll = null;
		imgBgLeft = null;
		imgBgCenter = null;
		imgGreen = null;
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the layer removes it from the login screen and disposes it before its field is
		// cleared; after this the layer's images are released and it cannot be drawn again.
		if(!visible){
			if(screenLogin.layerLogo != null){
				screenLogin.remove(screenLogin.layerLogo);
				screenLogin.layerLogo.dispose();
				screenLogin.layerLogo = null;
				System.gc();
			}
		}
	}
}

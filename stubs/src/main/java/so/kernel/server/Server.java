// Stand-in for the server that answers this module: in-process, on the files under stubs/data, written from this module's calls.
package so.kernel.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.sad.D_SuspenseSAD;
import un.asyint.sad.pojo.SuspenseTransaction;
import un.asyref.services.AWReferenceService;
import un.asyref.services.spi.AWCompanyVerifier;
import un.asyscan.scan.D_Scan;
import un.broker.asysad.suspense.SADSuspenseUtil;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * The server, in-process: a store of documents under &lt;data&gt;/store/&lt;class&gt;/&lt;instance&gt;.txt
 * (lines path=value), the middle events the module sends, the final actions, the reference tables.
 */
public class Server {
  private static final Server INSTANCE = new Server();

  public static Server getInstance() {
    return INSTANCE;
  }

  private static Path dataDir() {
    return Paths.get(System.getProperty("stubs.data", "stubs/data"));
  }

  private static Path storeDir(Class<?> documentClass) {
    return dataDir().resolve("store").resolve(documentClass.getSimpleName());
  }

  // ---------------------------------------------------------------- store

  /** Reads the stored instance into the document. */
  public synchronized void load(Document doc, int instance) throws Exception {
    Path file = storeDir(doc.getClass()).resolve(instance + ".txt");
    for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
      int eq = line.indexOf('=');
      if (line.trim().isEmpty() || line.startsWith("#") || eq < 0) continue;
      DataField f = field(doc, line.substring(0, eq).trim());
      if (f == null || !f.tryToSetContent(line.substring(eq + 1).replace("\\n", "\n"))) {
        throw new IOException(file + ": cannot read " + line);
      }
    }
    DataField id = instanceField(doc);
    if (id != null) id.tryToSetContent(instance);
    doc.setDocumentStatus("Stored");
  }

  /** The field at a stored path; rows of numbered sets are created by their rank. */
  private static DataField field(DataSet set, String path) {
    Data d = set;
    for (String part : path.split("\\.")) {
      if (!(d instanceof DataSet)) return null;
      d = d instanceof KNumberedSubDataSet && part.matches("\\d+")
          ? ((KNumberedSubDataSet) d).at(Integer.parseInt(part)) : ((DataSet) d).getData(part);
    }
    return d instanceof DataField ? (DataField) d : null;
  }

  /** The document's INSTANCE_ID key field, or null. */
  private static DataField instanceField(Document doc) {
    DataSet keys = doc.ds("keys");
    if (keys != null) for (DataField f : keys.getFields()) if ("INSTANCE_ID".equals(f.getName())) return f;
    return null;
  }

  private static Integer instanceOf(Document doc) {
    DataField id = instanceField(doc);
    return id == null ? null : id.getContentInteger();
  }

  /** Writes the keys and normal parts of the document as that instance. */
  private static void store(Document doc, int instance) throws IOException {
    DataField id = instanceField(doc);
    if (id != null) id.tryToSetContent(instance);
    List<String> lines = new ArrayList<String>();
    for (String part : new String[] {"keys", "normal"}) {
      if (doc.ds(part) == null) continue;
      for (DataField f : doc.ds(part).getFields()) {
        Object c = f.getContent();
        if (f == id || c == null) continue;
        if ("RNK".equals(f.getName()) && f.getParent().getParent() instanceof KNumberedSubDocument) continue;
        String value = c instanceof BigDecimal ? ((BigDecimal) c).toPlainString() : f.getString("");
        lines.add(f.getPath() + "=" + value.replace("\n", "\\n"));
      }
    }
    Path dir = storeDir(doc.getClass());
    Files.createDirectories(dir);
    Files.write(dir.resolve(instance + ".txt"), lines, StandardCharsets.UTF_8);
    doc.setDocumentStatus("Stored");
  }

  private static List<Integer> instances(Class<?> documentClass) throws IOException {
    List<Integer> list = new ArrayList<Integer>();
    Path dir = storeDir(documentClass);
    if (!Files.isDirectory(dir)) return list;
    try (Stream<Path> files = Files.list(dir)) {
      files.map(p -> p.getFileName().toString()).filter(n -> n.matches("\\d+\\.txt"))
          .forEach(n -> list.add(Integer.valueOf(n.substring(0, n.length() - 4))));
    }
    Collections.sort(list);
    return list;
  }

  /** A new instance number, above every stored one of any class: instance ids are the server's. */
  private static int next() throws IOException {
    int max = 0;
    try (Stream<Path> dirs = Files.list(dataDir().resolve("store"))) {
      for (Path dir : (Iterable<Path>) dirs::iterator) {
        try (Stream<Path> files = Files.list(dir)) {
          for (Path p : (Iterable<Path>) files::iterator) {
            String n = p.getFileName().toString();
            if (n.matches("\\d+\\.txt")) max = Math.max(max, Integer.parseInt(n.substring(0, n.length() - 4)));
          }
        }
      }
    }
    return max + 1;
  }


  private <T extends Document> List<T> all(Class<T> documentClass) throws Exception {
    List<T> docs = new ArrayList<T>();
    for (int n : instances(documentClass)) {
      T doc = documentClass.getDeclaredConstructor().newInstance();
      load(doc, n);
      docs.add(doc);
    }
    return docs;
  }

  // ---------------------------------------------------------------- middle events

  public synchronized TransactionEvent middleEvent(Document doc, int eventId, DataSet data) {
    try {
      DataSet result = new DataSet("result");
      switch (eventId) {
        case 2025:
          search(data, result);
          break;
        case 2032: {
          D_ChangeOwnership stored = findChange(data);
          if (stored != null) result.add("INSTANCE_ID").tryToSetContent(instanceOf(stored));
          break;
        }
        case 11117:
          findScan(data.ds("SCN"), result);
          break;
        case 2030: {
          D_ChangeOwnership stored = findChange(data);
          result.add("PDF").tryToSetContent(stored == null ? null : pdf(stored));
          result.add("ERR").tryToSetContent(stored == null ? "NOT_REGISTERED" : null);
          break;
        }
        case 2033:
          result.add("DAT").tryToSetContent(new Date());
          break;
        default:
          throw new IllegalArgumentException("Unknown middle event " + eventId);
      }
      return new TransactionEvent(eventId, result, null);
    } catch (Exception e) {
      return new TransactionEvent(eventId, null, e);
    }
  }

  private static String text(DataSet set, String path) {
    Data d = set.getData(path);
    return d instanceof DataField ? ((DataField) d).getString("").trim() : "";
  }

  /** 2025: what the current owner still holds on the previous declarations that match. */
  private void search(DataSet criteria, DataSet result) throws Exception {
    String company = text(criteria, "CMP.COD");
    int type = criteria.de("TYP").getInt(0);
    String declarant = text(criteria, "DEC.COD");
    List<SuspenseTransaction> list = new ArrayList<SuspenseTransaction>();
    Map<String, String> names = new HashMap<String, String>();
    for (D_SuspenseSAD sad : all(D_SuspenseSAD.class)) {
      DataSet lnk = ((KNumberedSubDataSet) sad.ds("LNK")).getDocument(1);
      if (lnk == null) continue;
      String cuo = text(lnk, "IDE.CUO.COD");
      String ser = text(lnk, "IDE.REG.SER");
      String nbr = text(lnk, "IDE.REG.NBR");
      Date date = (Date) lnk.ds("IDE").ds("REG").de("DAT").getContent();
      Integer year = null;
      if (date != null) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
      }
      if (type == 1 && !(cuo.equals(text(criteria, "SAD.CUO")) && ser.equals(text(criteria, "SAD.SER"))
          && nbr.equals(text(criteria, "SAD.NBR")) && String.valueOf(year).equals(text(criteria, "SAD.YER")))) continue;
      if (type == 2 && !text(lnk, "WHS.COD").equals(text(criteria, "WHS.COD"))) continue;
      if (!declarant.isEmpty() && !declarant.equals(text(lnk, "DEC.COD"))) continue;
      for (Data g : sad.ds("GDS").getChildren()) {
        DataSet goods = (DataSet) g;
        if ((goods.de("IND").getInt(0) & 0x4) == 0 || companyRow(goods, company) == null) continue;
        BigDecimal[] rem = remaining(sad, goods, company);
        if (rem[0].signum() <= 0 && rem[1].signum() <= 0) continue;
        list.add(new SuspenseTransaction(company, text(goods, "keys.HSC.COD"), text(goods, "keys.CTY.COD"), rem[0],
            rem[1], cuo, ser, nbr.matches("\\d+") ? Integer.valueOf(nbr) : null, year, date,
            goods.ds("keys").ds("SAD").de("ITM").getInt(0), instanceOf(sad)));
        AWCompanyVerifier.CompanyInfo info = AWReferenceService.getInstance().getCompanyVerifier().getCompany(company, null);
        if (info != null) names.put(company, info.getCompanyName());
      }
    }
    result.add("TRA").tryToSetContent(list);
    result.add("NAM").tryToSetContent(names);
  }

  /** The goods' CMP row of that company, or null. */
  private static DataSet companyRow(DataSet goods, String company) {
    for (Data c : goods.ds("CMP").getChildren()) {
      if (company.equals(text((DataSet) c, "keys.CMP.COD"))) return (DataSet) c;
    }
    return null;
  }

  /** Weight and S.U. a company still holds: its last transaction's REM, else its own QTY, else 0. */
  private static BigDecimal[] remaining(D_SuspenseSAD sad, DataSet goods, String company) {
    DataSet last = SADSuspenseUtil.getLastTransaction(sad.ds("TRA"), goods.ds("keys").ds("SAD").de("ITM").getInt(0),
        text(goods, "keys.HSC.COD"), text(goods, "keys.CTY.COD"), company);
    DataSet row = companyRow(goods, company);
    DataSet qty = last.getParent() != null ? last.ds("REM") : row != null ? row.ds("QTY") : null;
    return new BigDecimal[] {number(qty == null ? null : qty.de("WGT")), number(qty == null ? null : qty.de("SUP"))};
  }

  private static BigDecimal number(DataField f) {
    return GlobalConfigUtilities.getBigDecimal(f, null, BigDecimal.ZERO);
  }

  /** 2032 and 2030: the stored change of ownership with the same DEC.COD, CHG.REF and CHG.YER. */
  private D_ChangeOwnership findChange(DataSet keys) throws Exception {
    for (D_ChangeOwnership chg : all(D_ChangeOwnership.class)) {
      if (text(chg, "DEC.COD").equals(text(keys, "DEC.COD")) && text(chg, "CHG.REF").equals(text(keys, "CHG.REF"))
          && text(chg, "CHG.YER").equals(text(keys, "CHG.YER"))) return chg;
    }
    return null;
  }

  /** 11117: the stored scan of that reference and date (and code, declarant when sent). */
  private void findScan(DataSet scn, DataSet result) throws Exception {
    for (D_Scan scan : all(D_Scan.class)) {
      if (!text(scan, "DOC.REF").equals(text(scn, "REF")) || !text(scan, "DOC.DAT").equals(text(scn, "DAT"))) continue;
      if (scn.de("COD") != null && scn.de("COD").getContent() != null && !text(scan, "DOC.COD").equals(text(scn, "COD"))) continue;
      if (scn.de("DEC") != null && scn.de("DEC").getContent() != null && !text(scan, "DEC.COD").equals(text(scn, "DEC"))) continue;
      result.add("INSTANCE_ID").tryToSetContent(instanceOf(scan));
      result.add("DEC").tryToSetContent(scan.ds("DEC").de("COD").getContent());
      result.seg("DOC").add("COD").tryToSetContent(scan.ds("DOC").de("COD").getContent());
      result.ds("DOC").add("NAM").tryToSetContent(scan.ds("DOC").de("NAM").getContent());
      return;
    }
  }

  /** 2030: the change of ownership as a PDF. */
  private static byte[] pdf(D_ChangeOwnership chg) throws IOException {
    List<String> lines = new ArrayList<String>();
    lines.add("Change of ownership");
    lines.add("Reference: " + text(chg, "CHG.YER") + " " + text(chg, "CHG.REF") + "    Date: " + text(chg, "DAT"));
    lines.add("Declarant: " + text(chg, "DEC.COD") + " - " + text(chg, "DEC.NAM"));
    lines.add("Current owner: " + text(chg, "NOW.CMP.COD") + " - " + text(chg, "NOW.CMP.NAM"));
    lines.add("New owner: " + text(chg, "CHG.CMP.COD") + " - " + text(chg, "CHG.CMP.NAM"));
    int delay = chg.ds("CHG").ds("DEL").de("TYP").getInt(0);
    lines.add("Delay: " + (delay == 2 ? "warehouse delay" : delay == 3 ? "up to " + text(chg, "CHG.DEL.DAT") : ""));
    lines.add("Goods transferred:");
    for (Data r : chg.ds("CHG").ds("GDS").getChildren()) {
      DataSet g = (DataSet) r;
      lines.add(text(g, "keys.RNK") + ". Declaration " + text(g, "SAD.CUO") + " " + text(g, "SAD.YER") + " "
          + text(g, "SAD.SER") + " " + text(g, "SAD.NBR") + " of " + text(g, "SAD.DAT") + ", item " + text(g, "SAD.ITM")
          + ", company " + text(g, "CMP.COD") + ", tariff " + text(g, "HSC.COD") + ", country " + text(g, "CTY.COD")
          + ", weight " + text(g, "WGT") + ", S.U. " + text(g, "SUP"));
    }
    try (PDDocument pdf = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
      PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
      PDPageContentStream cs = null;
      float y = 0;
      for (int i = 0; i < lines.size(); i++) {
        if (cs == null || y < 50) {
          if (cs != null) {
            cs.endText();
            cs.close();
          }
          PDPage page = new PDPage(PDRectangle.A4);
          pdf.addPage(page);
          cs = new PDPageContentStream(pdf, page);
          cs.beginText();
          y = 790;
          cs.newLineAtOffset(50, y);
        }
        cs.setFont(i == 0 ? bold : font, i == 0 ? 16 : 9);
        cs.showText(lines.get(i).replaceAll("[^\\x20-\\x7E]", "?"));
        cs.newLineAtOffset(0, i == 0 ? -24 : -14);
        y -= i == 0 ? 24 : 14;
      }
      cs.endText();
      cs.close();
      pdf.save(out);
      return out.toByteArray();
    }
  }

  // ---------------------------------------------------------------- final actions

  public synchronized TransactionEvent finalAction(Document doc, String action) {
    try {
      DataSet result = new DataSet("result");
      if (doc instanceof D_ChangeOwnership) {
        changeOwnership((D_ChangeOwnership) doc, "Request Transfer".equals(action), result.seg("EVENT_RESULT_DATASET"));
      } else if (doc instanceof D_SuspenseSAD && "Extend Delay".equals(action)) {
        int n = instanceOf(doc);
        D_SuspenseSAD stored = new D_SuspenseSAD();
        load(stored, n);
        stored.ds("DAT").de("EXP").tryToSetContent(doc.ds("DAT").de("EXP").getContent());
        store(stored, n);
      } else {
        Integer n = "New".equals(action) ? null : instanceOf(doc);
        store(doc, n == null ? next() : n);
      }
      result.add("INSTANCE_ID").tryToSetContent(instanceOf(doc));
      return new TransactionEvent(KernelEventConstants.OPERATION_DONE, result, null);
    } catch (Exception e) {
      return new TransactionEvent(KernelEventConstants.OPERATION_DONE, null, e);
    }
  }

  /**
   * Stores the change of ownership; for Request Transfer (a new instance) also records on each
   * previous declaration the transfer of the goods' quantities from the current to the new owner.
   */
  private void changeOwnership(D_ChangeOwnership doc, boolean transfer, DataSet counts) throws Exception {
    Integer n = instanceOf(doc);
    if (transfer || n == null) n = next();
    String newOwner = text(doc, "CHG.CMP.COD");
    String ref = "CHG " + text(doc, "CHG.YER") + " " + text(doc, "CHG.REF");
    Date now = new Date();
    Set<Integer> touched = new LinkedHashSet<Integer>();
    Map<Integer, D_SuspenseSAD> sads = new LinkedHashMap<Integer, D_SuspenseSAD>();
    List<Data> rows = doc.ds("CHG").ds("GDS").getChildren();
    for (Data r : rows) {
      DataSet row = (DataSet) r;
      int sadInstance = row.ds("SAD").de("INSTANCE_ID").getInt(0);
      touched.add(sadInstance);
      if (!transfer) continue;
      D_SuspenseSAD sad = sads.get(sadInstance);
      if (sad == null) {
        sad = new D_SuspenseSAD();
        load(sad, sadInstance);
        sads.put(sadInstance, sad);
      }
      move(sad, row, newOwner, n, ref, now);
    }
    store(doc, n);
    for (Map.Entry<Integer, D_SuspenseSAD> e : sads.entrySet()) store(e.getValue(), e.getKey());
    counts.add("SAD", Integer.class).tryToSetContent(touched.size());
    counts.add("GDS", Integer.class).tryToSetContent(rows.size());
  }

  /** One goods row of a change: a transaction out of the owner, one into the new owner. */
  private static void move(D_SuspenseSAD sad, DataSet row, String newOwner, int chgInstance, String ref, Date now) {
    int item = row.ds("SAD").de("ITM").getInt(0);
    String hsc = text(row, "HSC.COD");
    String cty = text(row, "CTY.COD");
    String owner = text(row, "CMP.COD");
    BigDecimal wgt = number(row.de("WGT"));
    BigDecimal sup = number(row.de("SUP"));
    DataSet goods = null;
    for (Data g : sad.ds("GDS").getChildren()) {
      DataSet k = ((DataSet) g).ds("keys");
      if (k.ds("SAD").de("ITM").getInt(0) == item && hsc.equals(text(k, "HSC.COD")) && cty.equals(text(k, "CTY.COD"))) goods = (DataSet) g;
    }
    String what = "item " + item + " " + hsc + " " + cty + " of previous declaration " + instanceOf(sad);
    if (goods == null || companyRow(goods, owner) == null) throw new IllegalStateException("No goods of " + owner + " on " + what);
    BigDecimal[] from = remaining(sad, goods, owner);
    BigDecimal[] to = remaining(sad, goods, newOwner);
    if (from[0].compareTo(wgt) < 0 || from[1].compareTo(sup) < 0) {
      throw new IllegalStateException(owner + " holds only " + from[0].toPlainString() + " / " + from[1].toPlainString() + " on " + what);
    }
    transaction(sad, item, hsc, cty, owner, wgt, sup, from[0].subtract(wgt), from[1].subtract(sup), chgInstance, ref, now);
    transaction(sad, item, hsc, cty, newOwner, wgt, sup, to[0].add(wgt), to[1].add(sup), chgInstance, ref, now);
    if (companyRow(goods, newOwner) == null) {
      KNumberedSubDataSet companies = (KNumberedSubDataSet) goods.ds("CMP");
      DataSet c = companies.at(companies.countDocuments() + 1);
      c.ds("keys").ds("CMP").de("COD").tryToSetContent(newOwner);
      c.ds("normal").ds("QTY").de("WGT").tryToSetContent(wgt);
      c.ds("normal").ds("QTY").de("SUP").tryToSetContent(sup);
    }
  }

  private static void transaction(D_SuspenseSAD sad, int item, String hsc, String cty, String company, BigDecimal wgt,
      BigDecimal sup, BigDecimal remWgt, BigDecimal remSup, int chgInstance, String ref, Date now) {
    KNumberedSubDataSet tra = (KNumberedSubDataSet) sad.ds("TRA");
    DataSet t = tra.at(tra.countDocuments() + 1);
    DataSet k = t.ds("keys");
    k.ds("SAD").de("ITM").tryToSetContent(item);
    k.ds("GDS").ds("HSC").de("COD").tryToSetContent(hsc);
    k.ds("GDS").ds("CTY").de("COD").tryToSetContent(cty);
    k.ds("CMP").de("COD").tryToSetContent(company);
    DataSet n = t.ds("normal");
    n.ds("DOC").de("INSTANCE_ID").tryToSetContent(chgInstance);
    n.ds("DOC").de("REF").tryToSetContent(ref);
    n.ds("DOC").de("DAT").tryToSetContent(now);
    n.ds("OPE").de("WGT").tryToSetContent(wgt);
    n.ds("OPE").de("SUP").tryToSetContent(sup);
    n.ds("REM").de("WGT").tryToSetContent(remWgt);
    n.ds("REM").de("SUP").tryToSetContent(remSup);
  }

  // ---------------------------------------------------------------- reference tables

  /** Rows {code, name} of &lt;data&gt;/tables/&lt;name&gt;.txt (code;name lines); none when there is no such table. */
  public List<String[]> referenceTable(String name) {
    List<String[]> rows = new ArrayList<String[]>();
    Path file = dataDir().resolve("tables").resolve(name + ".txt");
    if (!Files.isRegularFile(file)) return rows;
    try {
      for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
        String[] f = line.split(";", 2);
        if (!line.trim().isEmpty()) rows.add(new String[] {f[0].trim(), f.length > 1 ? f[1].trim() : ""});
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
    return rows;
  }
}

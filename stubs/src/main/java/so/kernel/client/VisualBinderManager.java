// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.DocumentHost;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.Server;

/**
 * Starts an operation on a document as the desktop does: the document, its client rules, its
 * screens, DOCUMENT_INIT, and an internal frame with the final action's button.
 */
public class VisualBinderManager {
  private static final List<Host> open = new ArrayList<Host>();

  public static Object startUserTransactionVisualBinder(String documentClass, String operation) {
    return startUserTransactionVisualBinder(documentClass, operation, null);
  }

  public static VisualDocument startUserTransactionVisualBinder(String documentClass, String operation, Integer instance) {
    try {
      Document doc = (Document) Class.forName(documentClass).getDeclaredConstructor().newInstance();
      doc.setStartedOperation(operation);
      if (instance != null) Server.getInstance().load(doc, instance);

      int dot = documentClass.lastIndexOf('.');
      String pkg = documentClass.substring(0, dot) + ".client.";
      String simple = documentClass.substring(dot + 1).replaceFirst("^D_", "");
      Object dc = Class.forName(pkg + "DC_" + simple).getDeclaredConstructor().newInstance();
      VisualDocument vd = (VisualDocument) Class.forName(pkg + "VD_" + simple).getDeclaredConstructor().newInstance();
      initRules(dc, doc, null);
      initRules(dc, doc, vd);

      vd.setDocument(doc);
      vd.initializeForms();
      for (int f = 0; f < vd.getVisualFormCount(); f++) {
        VisualForm form = vd.getVisualFormAt(f);
        form.initializePages();
        for (int p = 0; p < form.getVisualPageCount(); p++) {
          VisualPage page = form.getVisualPageAt(p);
          page.setDocument(doc);
          page.initFacets();
          page.initRules();
        }
      }
      Host host = new Host(doc, vd, operation);
      doc.setHost(host);
      doc.fire(new KernelEvent(doc, KernelEventConstants.DOCUMENT_INIT));
      host.show();
      return vd;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException("Cannot start " + operation + " on " + documentClass + ": " + e, e);
    }
  }

  /** Calls the client document's initRules(document) or initRules(document, vd). */
  private static void initRules(Object dc, Document doc, VisualDocument vd) throws Exception {
    for (Method m : dc.getClass().getDeclaredMethods()) {
      Class<?>[] p = m.getParameterTypes();
      if (!m.getName().equals("initRules") || p.length != (vd == null ? 1 : 2) || !p[0].isInstance(doc)) continue;
      if (vd != null && !p[1].isInstance(vd)) continue;
      m.setAccessible(true);
      if (vd == null) m.invoke(dc, doc);
      else m.invoke(dc, doc, vd);
    }
  }

  /** The visual documents open now, oldest first. */
  public static List<VisualDocument> getOpenDocuments() {
    List<VisualDocument> list = new ArrayList<VisualDocument>();
    synchronized (open) {
      for (Host h : open) list.add(h.vd);
    }
    return list;
  }

  /** The final action's button of an open visual document, or null (View has none). */
  public static JButton getFinalActionButton(VisualDocument vd) {
    synchronized (open) {
      for (Host h : open) if (h.vd == vd) return h.button;
    }
    return null;
  }

  /** The desktop's side of one document: its internal frame. */
  private static class Host implements DocumentHost {
    final Document doc;
    final VisualDocument vd;
    final JInternalFrame frame;
    JButton button;

    Host(Document doc, VisualDocument vd, String operation) {
      this.doc = doc;
      this.vd = vd;
      frame = new JInternalFrame(vd.getName() + " - " + operation, true, true, true, true);
      frame.add(vd, BorderLayout.CENTER);
      if (doc.getTransaction() != null) {
        button = new JButton(doc.getTransaction().getName());
        button.setName(doc.getTransaction().getName());
        button.addActionListener(e -> doc.performFinalAction());
        JPanel south = new JPanel();
        south.add(button);
        frame.add(south, BorderLayout.SOUTH);
      }
      frame.addInternalFrameListener(new InternalFrameAdapter() {
        public void internalFrameClosed(InternalFrameEvent e) {
          synchronized (open) {
            open.remove(Host.this);
          }
        }
      });
      frame.pack();
    }

    void show() {
      synchronized (open) {
        open.add(this);
      }
      DesktopMain.sharedInstance().showFrame(frame);
    }

    public void close(Document document) {
      synchronized (open) {
        open.remove(this);
      }
      frame.dispose();
    }

    public void startOperation(StartOperationEvent event) {
      DataField id = event.getKeys() == null ? null : event.getKeys().de("instanceId");
      Integer instance = id == null || id.getContent() == null ? null : Integer.valueOf(id.getString("").trim());
      startUserTransactionVisualBinder(event.getShortcut(), event.getOperation(), instance);
    }
  }
}

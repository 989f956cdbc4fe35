/*
 * Maps each protocol report to a display title, a default template file (.rpt or .jrxml) and the
 * file names used for PDF and CSV export. The overloads taking a model string build a layout
 * variant by inserting that string before the dot of the stored value. An explicitly supplied
 * template name takes precedence over that derived default.
 */
package br.com.ralronex.protocolo.report;

public enum RelatorioProtocolo {

    CAPA_PROCESSO("Capa do processo", "CapaProcessoGeral.rpt", "capa-processo.pdf", "capa-processo.csv"),
    VISUALIZACAO_PROCESSO("Visualização processo", "tramitacao-tela.jrxml", "visualizacao-processo.pdf", "visualizacao-processo.csv"),
    COMPROVANTE_PROCESSO("Comprovante do processo", "ComprovanteProcessoGeral.rpt", "comprovante-processo.pdf", "comprovante-processo.csv"),
    PAPELETA_PROCESSO("Papeleta do processo", "Papeleta.rpt", "papeleta-processo.pdf", "papeleta-processo.csv"),
    PAPELETA_PROCESSO_LOTE("Papeleta do processo", "PapeletaLote.rpt", "papeleta-processo-lote.pdf", "papeleta-processo-lote.csv"),
    REQUERIMENTO_PROCESSO("Requerimento do processo", "Requerimento.rpt", "requirimento-processo.pdf", "requirimento-processo.csv"),
    PROCESSOS_GERAL("Relatório de Processos", "ProcessoGeral.rpt", "Relatorio-Processo.pdf", "Relatorio-Processo.csv"),
    ETIQUETA("Etiqueta", "Etiqueta.rpt", "Etiqueta.pdf", "Etiqueta.csv"),
    TRAMITE("Relatório de Tramite", "TramitacaoDetalhado.rpt", "Relatorio-Tramite.pdf","Relatorio-Tramite.csv"),
    COMPROVANTE_ENCAMINHAMENTO_PROCESSO("Comprovante Encaminhamento Processo", "ComprovanteEncaminhamento.rpt", "ComprovanteEncaminhamento.pdf", "ComprovanteEncaminhamento.csv"),
    TRAMITE_POR_LOCAL("Tramites Por Local", "TramitacaoPorLocal.rpt", "TramitePorLocal.pdf", "TramitePorLocal.csv"),
    TRAMITE_AGRUPADO_LOCAL_DESTINO("Relatório de Tramite Agrupado", "ResumoTramitacaoDetalhado.rpt", "Relatorio-Tramite-Agrupado.pdf","Relatorio-Tramite-Agrupado.csv"),
    PROCESSO_RECEBER_ENCAMINHAR("Relatório de Processos a Receber/Encaminhar por Local", "processo-receber-encaminhar.jrxml", "processo-receber-encaminhar.pdf", "processo-receber-encaminhar.csv");


    /**
     * Display title; PAPELETA_PROCESSO and PAPELETA_PROCESSO_LOTE share the same title and differ
     * only in template and export names.
     */
    private final String nome;
    private final String defaultRpt;
    private final String nomePdf;
    private final String nomeCsv;

    RelatorioProtocolo(String nome, String defaultRpt, String nomePdf, String nomeCsv) {
        this.nome = nome;
        this.defaultRpt = defaultRpt;
        this.nomePdf = nomePdf;
        this.nomeCsv = nomeCsv;
    }

    public String getNome() {
        return nome;
    }

    /**
     * String.replace acts on every ".", so the model goes before each dot, and a title with no dot
     * comes back unchanged.
     */
    public String getNome(String modelo) {
        return this.nome.replace(".", modelo + ".");
    }

    public String getDefaultRpt() {
        return defaultRpt;
    }

    /**
     * param must be non-null; when empty, the model is spliced into the default, e.g. ETIQUETA
     * with modelo "A4" gives "EtiquetaA4.rpt", otherwise param is returned as is and modelo is
     * ignored.
     */
    public String getDefaultRpt(final String modelo, final String param) {
        if (param.isEmpty()) {
            return defaultRpt.replace(".", modelo + ".");
        }
        return param;
    }

    public String getNomePdf() {
        return nomePdf;
    }

    public String getNomeCsv() {
        return nomeCsv;
    }

    /**
     * Same splice as for the template, e.g. ETIQUETA with "A4" gives "EtiquetaA4.pdf"; the CSV
     * name has no such variant.
     */
    public String getNomePdf(String modelo) {
        return this.nomePdf.replace(".", modelo + ".");
    }



}

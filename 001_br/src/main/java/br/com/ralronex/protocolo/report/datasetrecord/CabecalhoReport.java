/*
 * Builds a report header record from an entity and fiscal year, copying its name, CNPJ and state
 * code and decoding its stored coat-of-arms bytes into an image; Lombok's @Data supplies the
 * accessors.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;
import br.com.ralronex.protocolo.domain.Entidade;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;

import lombok.Data;

@Data
public class CabecalhoReport implements DatasetRecord {

    private String entidade;
    private String cnpj;
    private String estado;
    private Long exercicio;
    private BufferedImage brasao;

    public CabecalhoReport(Entidade entidade, Long exercicio) throws IOException {
        this.entidade = entidade.getNome();
        this.cnpj = entidade.getCnpj();
        this.estado = entidade.getCidade().getUf().getId_2();
        this.exercicio = exercicio;

        // Without stored bytes brasao stays null; ImageIO.read also yields null for an
        // unrecognised format, and read errors propagate as IOException.
        if (Objects.nonNull(entidade.getBrasao())) {
            this.brasao = ImageIO.read(new ByteArrayInputStream(entidade.getBrasao()));
        }
    }
}

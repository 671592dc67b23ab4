package ca.calvolio.info.student.skyjo.model;

import ca.calvolio.info.max.skyjo.model.Card;
import ca.calvolio.info.max.skyjo.model.CardType;
import ca.calvolio.info.max.skyjo.model.ModelAccessException;

/**
 * Représente une carte de Skyjo avec une valeur et un type associé.
 */
public class CardImpl implements Card {
        
        private int value;
        private CardType type;
        
        
        public CardImpl(int value) {
                this.setValue(value);
        }

        @Override
        public CardType getType() {
                
                return type;
        }
        
        /**
         * @return la valeur numerique de la carte.
         */
        @Override
        public int getValue() {
                
                return value;
        }

        /**
         * Initialise la valeur d'une carte et determine son type automatiquement.
         * Valeurs autorisees : de -2 a 12.
         * @param value La valeur numerique de la carte a instancier.
         */
        private void setValue(int value) {
        		// The check runs before any field is set, so no card ever holds a value outside -2
        		// to 12.
        		if ((value < -2) || (value > 12)) {
        			throw new RuntimeException("Erreur, la valeur doit être entre -2 et 12.");
        		} else {
        			this.value = value;
        			
        			// Type bands: below 0 negative, 0 neutral, 1 to 4 light, 5 to 8 moderate, 9 to
        			// 12 heavy.
        			if (value < 0) {
        				type = CardType.NUMERIC_NEGATIVE;
        			} else if(value == 0) {
        				type = CardType.NUMERIC_NEUTRAL;
        			} else if(value <= 4) {
        				type = CardType.NUMERIC_POSITIVE_LIGHT;
        			} else if(value <= 8){
        				type = CardType.NUMERIC_POSITIVE_MODERATE;
        			} else {
        				 type = CardType.NUMERIC_POSITIVE_HEAVY;
        			}
        		}
        }

        /**
         * Compare deux cartes numeriques en verifiant si leurs valeurs sont identiques.
         * @return true si egales, false sinon.
         * @throws ModelAccessException si l'objet n'est pas une carte.
         */
        @Override
        public boolean equals(Object o) {
                if (o instanceof Card) {
                	// Only values are compared, since the type is derived from the value alone.
                	return this.value == ((Card)o).getValue();
                } 
                // A null or non-Card argument throws instead of returning false.
                throw new ModelAccessException("Impossible ! L'objet n'est pas une carte");
        }

        /**
         * Fournit un code de hachage coherent avec equals : deux cartes de meme valeur ont le meme.
         * @return la valeur numerique de la carte.
         */
        @Override
        public int hashCode() {
                return value;
        }
        

        /**
         * Fournit une representation textuelle de la valeur de la carte pour l'affichage.
         * @return String de la valeur de la carte.
         */
        @Override
        public String toString() {
        		
        		// Every value prints two characters wide so cards line up: 0 to 9 get a leading
        		// space (" 5"), while negatives ("-2") and 10 to 12 ("12") already take two.
        		if (this.getValue() < 0) {
        			return this.getValue() + "";
        		} else if (this.getValue() >= 0 && this.getValue() <= 9) {
        			return " " + this.getValue();
        		} 
        		return this.getValue() + "";
        	
        }
}
